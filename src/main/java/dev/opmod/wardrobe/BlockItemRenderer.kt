/*
 * Forwards to Block3DRenderer.render, turning the integer entitySize into its float size. The
 * default of 40 gives a model scale of 36 or a flat scale of 2.5.
 */
package dev.opmod.wardrobe

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object BlockItemRenderer {
    fun render(
        context: class_332, x1: Int, y1: Int, x2: Int, y2: Int,
        stack: class_1799, mouseX: Float, mouseY: Float,
        entitySize: Int = 40, yOffset: Float = 0.5f, mode: Block3DRenderMode = Block3DRenderMode.BLOCK
    ) {
        Block3DRenderer.render(context, x1, y1, x2, y2, entitySize.toFloat(), stack, mouseX, mouseY, mode)
    }
}
