package dev.opmod.utils.uirender

import kotlin.math.max

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Immutable axis-aligned frame in GUI space. Prefer passing this to draw helpers instead of ad-hoc x/y/w/h.
 */
@Environment(EnvType.CLIENT)
data class UiFrame(val x: Int, val y: Int, val width: Int, val height: Int) {
    /**
     * right and bottom are exclusive, so contains() rejects mouseX == right.
     */
    val right: Int get() = x + width
    val bottom: Int get() = y + height

    fun contains(mouseX: Int, mouseY: Int): Boolean =
        mouseX >= x && mouseY >= y && mouseX < right && mouseY < bottom

    /** Inset all edges by [padding] px (shrinks both axes). */
    fun inset(padding: Int): UiFrame {
        val p = max(0, padding)
        // Size floors at 0 while the origin still moves by p; e.g. width 10, padding 8 gives width
        // 0 at x + 8.
        val w = max(0, width - 2 * p)
        val h = max(0, height - 2 * p)
        return UiFrame(x + p, y + p, w, h)
    }

    /** Split into a left and a right part; [leftWidth] clamped to [0..width]. */
    fun splitHorizontal(leftWidth: Int): Pair<UiFrame, UiFrame> {
        // Both parts always add up to the original width, so they tile the frame with no gap or
        // overlap.
        val lw = leftWidth.coerceIn(0, width)
        val left = UiFrame(x, y, lw, height)
        val right = UiFrame(x + lw, y, width - lw, height)
        return left to right
    }

    /** Split into a top and a bottom part; [topHeight] clamped to [0..height]. */
    fun splitVertical(topHeight: Int): Pair<UiFrame, UiFrame> {
        val th = topHeight.coerceIn(0, height)
        val top = UiFrame(x, y, width, th)
        val bottom = UiFrame(x, y + th, width, height - th)
        return top to bottom
    }

    /** Uniform grid cell [column]×[row] inside this frame with [gap] px between cells. */
    fun cell(column: Int, row: Int, cellWidth: Int, cellHeight: Int, gap: Int = 0): UiFrame {
        // Cells are not clipped to this frame; a large or negative column lands outside it. E.g.
        // column 2, cellWidth 30, gap 4 gives x + 68.
        val cw = max(0, cellWidth)
        val ch = max(0, cellHeight)
        val g = max(0, gap)
        return UiFrame(
            x + column * (cw + g),
            y + row * (ch + g),
            cw,
            ch
        )
    }
}
