package dev.opmod.ui.framework.layout

import dev.opmod.ui.framework.KuiParentWidget
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Vertical layout column: each visible child takes its measured height and the full
 * width of the column, stacked top to bottom with [spacing] pixels between children.
 */
@Environment(EnvType.CLIENT)
class KuiColumn(var spacing: Int = 6) : KuiParentWidget() {
    /**
     * Spacing follows every visible child, the last included, while hidden children take no space;
     * two 10px children with spacing 6 start at y and y + 16.
     */
    override fun layout(parent: UiFrame) {
        setFrame(parent)
        var y = parent.y
        for (child in children) {
            if (!child.visible) continue
            val h = child.measureHeight(parent.width)
            child.layout(UiFrame(parent.x, y, parent.width, h))
            y += h + spacing
        }
    }

    /** The visible children's heights with [spacing] between them, as [layout] stacks them. */
    override fun measureHeight(forWidth: Int): Int {
        val shown = children.filter { it.visible }
        return shown.sumOf { it.measureHeight(forWidth) } + spacing * maxOf(0, shown.size - 1)
    }
}
