package dev.opmod.ui.framework.layout

import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * 空白占位符：在自动布局中参与高度盘算但不绘制 / Vertical / horizontal spacer for layout.
 *
 * `KuiSpacer(heightPx = 8)` reserves 8 design pixels in a vertical layout.
 */
@Environment(EnvType.CLIENT)
class KuiSpacer(private val heightPx: Int = 8, private val widthPx: Int = 0) : KuiWidget() {

    override fun layout(parent: UiFrame) {
        // Width is at least the parent's, so widthPx 0 fills it. Height is always heightPx,
        // whatever the parent.
        setFrame(UiFrame(parent.x, parent.y, widthPx.coerceAtLeast(parent.width), heightPx))
    }

    override fun measureHeight(forWidth: Int): Int = heightPx

    /**
     * It is never hit, so it takes no input.
     */
    override fun hitTarget(x: Int, y: Int): Nothing? = null
}
