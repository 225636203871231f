/*
 * Extension functions on UiRenderScope that draw plain strings or class_2561 text through the
 * scope's drawContext and textRenderer. The centering overloads measure the text and place it
 * midway across the frame's width. They either take a y from the caller or also center vertically
 * using textRenderer.field_2000.
 */
@file:Environment(EnvType.CLIENT)

package dev.opmod.utils.uirender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

// region Text
fun UiRenderScope.drawText(text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
    drawContext.method_51433(textRenderer, text, x, y, color, shadow)
}

fun UiRenderScope.drawText(text: class_2561, x: Int, y: Int, color: Int, shadow: Boolean = false) {
    drawContext.method_51439(textRenderer, text, x, y, color, shadow)
}

fun UiRenderScope.drawTextCenteredIn(frame: UiFrame, text: String, y: Int, color: Int, shadow: Boolean = false) {
    val tw = textRenderer.method_1727(text)
    // Integer division floors the offset: frame x 40, width 220 and text width 61 give x = 40 + 79
    // = 119. Text wider than the frame yields an x left of frame.x.
    val x = frame.x + (frame.width - tw) / 2
    drawText(text, x, y, color, shadow)
}

fun UiRenderScope.drawTextCenteredIn(frame: UiFrame, text: class_2561, y: Int, color: Int, shadow: Boolean = false) {
    // The class_2561 value is measured through method_30937, not as a String, so its width comes
    // from that object itself.
    val w = textRenderer.method_30880(text.method_30937())
    val x = frame.x + (frame.width - w) / 2
    drawText(text, x, y, color, shadow)
}

fun UiRenderScope.drawTextCenteredIn(frame: UiFrame, text: String, color: Int, shadow: Boolean = false) {
    val tw = textRenderer.method_1727(text)
    val x = frame.x + (frame.width - tw) / 2
    // Vertical placement subtracts textRenderer.field_2000 from the frame height and halves the
    // result, floored the same way as x.
    val y = frame.y + (frame.height - textRenderer.field_2000) / 2
    drawText(text, x, y, color, shadow)
}

fun UiRenderScope.drawTextCenteredIn(frame: UiFrame, text: class_2561, color: Int, shadow: Boolean = false) {
    val w = textRenderer.method_30880(text.method_30937())
    val x = frame.x + (frame.width - w) / 2
    val y = frame.y + (frame.height - textRenderer.field_2000) / 2
    drawText(text, x, y, color, shadow)
}

// endregion
