/*
 * Minimal screen that draws the fixed text "Hello UI" at GUI position (50, 50) each frame.
 */
package dev.opmod.ui.testscreens

import dev.opmod.utils.renderables.TextRenderable

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class TestScreen : class_437(class_2561.method_43470("Test UI")) {
    private val text = TextRenderable("Hello UI")

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Order matters: the background comes first so the text lands over it, and super runs
        // last, after the text.
        method_25420(context, mouseX, mouseY, delta)
        text.render(context, mouseX, mouseY, 50, 50)
        super.method_25394(context, mouseX, mouseY, delta)
    }
}
