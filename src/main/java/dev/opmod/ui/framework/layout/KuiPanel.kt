package dev.opmod.ui.framework.layout

import dev.opmod.ui.framework.KuiParentWidget
import dev.opmod.ui.framework.KuiTheme
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope
import dev.opmod.utils.uirender.drawOutline
import dev.opmod.utils.uirender.fillRoundedRect
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Panel container with a rounded fill + 1px outline (from theme) and inner padding
 * around its single child (typically a Column / Row).
 */
@Environment(EnvType.CLIENT)
class KuiPanel(private val padding: Int, private val child: KuiWidget) : KuiParentWidget() {
    init { add(child) }

    /** Alternate argument order: KuiPanel(child, padding = 8). */
    constructor(child: KuiWidget, padding: Int = 8) : this(padding, child)

    override fun layout(parent: UiFrame) {
        setFrame(parent)
        // The child is laid out in parent.inset(padding), not the full frame that the fill and
        // outline cover.
        child.layout(parent.inset(padding))
    }


    override fun render(scope: UiRenderScope, theme: KuiTheme) {
        if (!visible) return
        scope.drawContext.fillRoundedRect(frame, theme.cornerRadius, theme.panelBg)
        scope.drawContext.drawOutline(frame, theme.panelBorder, 1)
        child.render(scope, theme)
    }

    /**
     * The panel itself is never a hit target. A point over padding or border yields null, and this
     * method makes no frame check of its own.
     */
    override fun hitTarget(x: Int, y: Int): KuiWidget? {
        if (!visible) return null
        return child.hitTarget(x, y)
    }
}
