/*
 * Draws a rounded button whose fill depends on whether it is enabled and hovered, with its label
 * centred over it, and runs onClick for a left click. The click is split across calls: mouseDown
 * arms the button only for a left press inside its frame, mouseDrag reports the armed state, and
 * mouseUp disarms it and fires onClick only if the release is also inside.
 */
package dev.opmod.ui.framework.widgets

import dev.opmod.ui.framework.KuiTheme
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope
import dev.opmod.utils.uirender.drawTextCenteredIn
import dev.opmod.utils.uirender.fillRoundedRect
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

/**
 * 标准按钮：圆角填充背景 + 居中文本。悬停与禁用态有对应颜色，按下后释放时点击。
 *
 * Themed button: rounded fill + centered text. Hover/disabled states come from the theme.
 * Triggers on left mouse-up while the cursor is still inside the bounds.
 */


@Environment(EnvType.CLIENT)
class KuiButton(var label: class_2561, val onClick: () -> Unit) : KuiWidget() {

    private val padV = 5

    /**
     * Set only by mouseDown and cleared by the next mouseUp, so a release without a matching press
     * does nothing.
     */
    private var armed = false

    /**
     * Text height plus padV above and below; a field_2000 of 9 would give 9 + 10 = 19.
     */
    override fun measureHeight(forWidth: Int): Int {
        val tr = class_310.method_1551().field_1772
        return tr.field_2000 + padV * 2
    }

    override fun layout(parent: UiFrame) {
        setFrame(parent)
    }

    override fun render(scope: UiRenderScope, theme: KuiTheme) {
        if (!visible) return
        // Hover needs the button to be enabled, so a disabled button never shows the hover colour.
        val hover = enabled && frame.contains(scope.mouseX, scope.mouseY)
        val bg = when {
            !enabled -> theme.buttonDisabled
            hover -> theme.buttonHover
            else -> theme.buttonBg
        }
        scope.drawContext.fillRoundedRect(frame, theme.smallRadius, bg)
        val color = if (enabled) theme.textPrimary else theme.textMuted
        scope.drawTextCenteredIn(frame, label, color, shadow = true)
    }

    override fun hitTarget(x: Int, y: Int): KuiButton? =
        if (visible && enabled && frame.contains(x, y)) this else null

    override fun mouseDown(x: Int, y: Int, button: Int): Boolean {
        if (!enabled || button != 0) return false
        if (frame.contains(x, y)) { armed = true; return true }
        return false
    }

    override fun mouseUp(x: Int, y: Int, button: Int): Boolean {
        if (!armed) return false
        armed = false
        // Enabled state and bounds are checked again at release, so dragging off the button before
        // letting go cancels the click. The release is still reported as handled.
        if (button == 0 && enabled && frame.contains(x, y)) onClick()
        return true
    }

    override fun mouseDrag(x: Int, y: Int, button: Int): Boolean = armed
}
