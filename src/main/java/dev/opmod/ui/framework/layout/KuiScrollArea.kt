package dev.opmod.ui.framework.layout

import dev.opmod.ui.framework.KuiParentWidget
import dev.opmod.ui.framework.KuiTheme
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * 纵向滚动容器。内容高度由子项 measureHeight 决定，鼠标滚轮调整偏移。每帧按剪裁矩形绘制。
 *
 * Vertical scroll container. The child's measured height (passed via [KuiWidget.measureHeight])
 * determines the scrollable content extent. Mouse wheel adjusts the offset; render and input both
 * cull via the panel's [frame].
 */
@Environment(EnvType.CLIENT)
class KuiScrollArea(private val child: KuiWidget) : KuiParentWidget() {

    /** 当前纵向滚动偏移（像素）/ Current vertical scroll offset (px). */
    var scrollY: Int = 0

    init { add(child) }

    override fun layout(parent: UiFrame) {
        setFrame(parent)
        val contentH = child.measureHeight(parent.width)
        val maxScroll = maxOf(0, contentH - parent.height)
        // The offset is clamped on every layout, so shrinking content pulls it back. Content 300
        // tall in a 200 frame allows 0..100.
        scrollY = scrollY.coerceIn(0, maxScroll)
        // 子项放到一个高度＝内容高度、y 起点＝本区域顶 − 当前滚动偏移的虚拟矩形 /
        // Place child at frame.y - scrollY to slide content upward as the user scrolls down.
        child.layout(UiFrame(parent.x, parent.y - scrollY, parent.width, contentH))
    }

    override fun render(scope: UiRenderScope, theme: KuiTheme) {
        if (!visible) return
        // Use DrawContext clip; child rendering goes through normal pipeline.
        val ctx: net.minecraft.class_332 = scope.drawContext
        // child.render must stay between method_44379 and method_44380, which is called with this
        // frame's edges.
        ctx.method_44379(frame.x, frame.y, frame.right, frame.bottom)
        child.render(scope, theme)
        ctx.method_44380()
    }

    override fun hitTarget(x: Int, y: Int): KuiWidget? {
        if (!visible || !frame.contains(x, y)) return null
        // Points inside the frame that miss the child still return this area, so empty space keeps
        // it as the target.
        return child.hitTarget(x, y) ?: this
    }

    override fun mouseScroll(x: Int, y: Int, horizontalAmount: Double, verticalAmount: Double): Boolean {
        if (!visible || !frame.contains(x, y)) return false
        val contentH = child.measureHeight(frame.width)
        val maxScroll = maxOf(0, contentH - frame.height)
        // When there is nothing to scroll, the event is reported as unhandled and scrollY is left
        // alone.
        if (maxScroll <= 0) return false
        // 向下滚 verticalAmount<0，scrollY 增加 / verticalAmount<0 → more scroll
        val delta = (verticalAmount * SCROLL_PIXELS_PER_NOTCH).toInt()
        // One notch of 1.0 moves 16px, and toInt truncates, so 0.5 gives 8. The new offset only
        // moves the child at the next layout.
        scrollY = (scrollY - delta).coerceIn(0, maxScroll)
        return true
    }

    companion object {
        private const val SCROLL_PIXELS_PER_NOTCH = 16
    }
}
