/*
 * Draws a fixed string with the client's field_1772 renderer. Width and height are not stored but
 * read from that renderer on every access, so they follow its current state.
 */
package dev.opmod.utils.renderables

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
class TextRenderable(
    private val text: String
) : Renderable {
    override val width: Int
        get() = class_310.method_1551().field_1772.method_1727(this.text)

    override val height: Int
        get() = class_310.method_1551().field_1772.field_2000

    /**
     * mouseX and mouseY are unused; only x and y place the text.
     */
    override fun render(context: class_332, mouseX: Int, mouseY: Int, x: Int, y: Int) {
        val textRenderer: class_327 = class_310.method_1551().field_1772
        context.method_51433(
            textRenderer,
            this.text,
            x,
            y,
            0xFFFFFF,
            false
        )
    }

}
