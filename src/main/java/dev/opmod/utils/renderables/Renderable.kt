/*
 * Contract for items drawn at a caller-given x and y, reporting width and height for layout.
 */
package dev.opmod.utils.renderables

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
interface Renderable {
    val width: Int
    val height: Int

    fun render(context: class_332, mouseX: Int, mouseY: Int, x: Int, y: Int)
}
