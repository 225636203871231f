/*
 * Draws one line of text at the top-left of its frame in the theme's primary text colour. Its
 * height is field_2000 plus 2 px.
 */
package dev.opmod.ui.framework.widgets

import dev.opmod.ui.framework.KuiTheme
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope
import dev.opmod.utils.uirender.drawText
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

/**
 * 文本标签。左对齐 + 单行。
 *
 * Single-line left-aligned text label.
 */
@Environment(EnvType.CLIENT)
class KuiLabel(var text: class_2561) : KuiWidget() {

    override fun layout(parent: UiFrame) {
        setFrame(parent)
    }

    override fun measureHeight(forWidth: Int): Int {
        val tr = class_310.method_1551().field_1772
        return tr.field_2000 + 2
    }

    override fun render(scope: UiRenderScope, theme: KuiTheme) {
        if (!visible) return
        scope.drawText(text, frame.x, frame.y, theme.textPrimary, shadow = false)
    }

    /**
     * It never takes input, so clicks over it fall through to whatever lies beneath.
     */
    override fun hitTarget(x: Int, y: Int): Nothing? = null
}
