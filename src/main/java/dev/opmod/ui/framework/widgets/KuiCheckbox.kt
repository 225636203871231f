/*
 * Draws a small square filled with the on or off colour from the theme, followed by the label, and
 * flips checked on a left click. The press and release share the armed flag. mouseDown sets it
 * only for a left press inside the frame. mouseUp clears it and toggles the box only if the
 * release is a left click inside the frame while enabled. The new value then goes to onChange.
 */
package dev.opmod.ui.framework.widgets

import dev.opmod.ui.framework.KuiTheme
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope
import dev.opmod.utils.uirender.drawOutline
import dev.opmod.utils.uirender.drawText
import dev.opmod.utils.uirender.fillRoundedRect
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

/**
 * 复选框：方形指示器（来自主题 checkboxOn/Off）+ 标签文本。
 *
 * Checkbox: a small square indicator (filled with the on or off colour) plus label.
 * Visual styling uses the current theme's [KuiTheme.checkboxOn] / [KuiTheme.checkboxOff].
 */
@Environment(EnvType.CLIENT)
class KuiCheckbox(
    var checked: Boolean,
    var label: class_2561,
    val onChange: (Boolean) -> Unit,
) : KuiWidget() {

    private val box = 12

    private var armed = false

    /**
     * A height of 16 leaves 2 px above and below the 12 px box when the frame gets exactly this
     * height.
     */
    override fun measureHeight(forWidth: Int): Int = box + 4

    override fun layout(parent: UiFrame) {
        setFrame(parent)
    }

    override fun render(scope: UiRenderScope, theme: KuiTheme) {
        if (!visible) return
        val tr = class_310.method_1551().field_1772
        // Centres the box vertically; in a 20 px frame it sits 4 px down.
        val boxFrame = UiFrame(frame.x, frame.y + (frame.height - box) / 2, box, box)
        val fill = if (checked) theme.checkboxOn else theme.checkboxOff
        scope.drawContext.fillRoundedRect(boxFrame, 3, fill)
        scope.drawContext.drawOutline(boxFrame, theme.panelBorder, 1)
        // The label is centred on field_2000 independently of the box and starts 6 px to the right
        // of it.
        val textY = frame.y + (frame.height - tr.field_2000) / 2
        scope.drawText(label, boxFrame.right + 6, textY, theme.textPrimary, shadow = false)
    }

    override fun hitTarget(x: Int, y: Int): KuiCheckbox? =
        if (visible && enabled && frame.contains(x, y)) this else null

    override fun mouseDown(x: Int, y: Int, button: Int): Boolean {
        if (!enabled || button != 0) return false
        if (frame.contains(x, y)) { armed = true; return true }
        return false
    }

    override fun mouseUp(x: Int, y: Int, button: Int): Boolean {
        if (!armed) return false
        armed = false
        if (button == 0 && enabled && frame.contains(x, y)) {
            // checked flips before onChange is called, so the callback receives the new state.
            checked = !checked
            onChange(checked)
        }
        // Reports the release as handled even when it lands outside and nothing toggles.
        return true
    }

    override fun mouseDrag(x: Int, y: Int, button: Int): Boolean = armed
}
