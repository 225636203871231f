/*
 * Draw helpers on class_332 built only from method_25294 fills given as left, top, right and
 * bottom. fillRoundedRect fills a centre band and two side strips, then adds the corners row by
 * row from RoundedRectCornerCache offsets; the UiFrame overload forwards to it. drawOutline paints
 * four edge bands.
 */
package dev.opmod.utils.uirender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_332

/**
 * Rounded rectangle fill; corners use a cached disk profile ([RoundedRectCornerCache]).
 */
@Environment(EnvType.CLIENT)
fun class_332.fillRoundedRect(x: Int, y: Int, width: Int, height: Int, radius: Int, color: Int) {
    if (width <= 0 || height <= 0) return
    // Radius is capped at half the shorter side and floored at 0; width 20, height 9, radius 8
    // gives r = 4.
    val r = radius.coerceAtMost(minOf(width, height) / 2).coerceAtLeast(0)
    if (r <= 0) {
        method_25294(x, y, x + width, y + height, color)
        return
    }
    // The centre band spans the full height, while the side strips cover only the rows between the
    // corners, so no pixel is filled twice.
    method_25294(x + r, y, x + width - r, y + height, color)
    method_25294(x, y + r, x + r, y + height - r, color)
    method_25294(x + width - r, y + r, x + width, y + height - r, color)

    val off = RoundedRectCornerCache.offsets(r)
    // Row i counts inward from the outer edge, and off[i] is the filled width beside the centre
    // band, mirrored into all four corners; for r = 4 the offsets are 2, 3, 4, 4.
    for (i in 0 until r) {
        val dx = off[i]
        method_25294(x + r - dx, y + i, x + r, y + i + 1, color)
        method_25294(x + width - r, y + i, x + width - r + dx, y + i + 1, color)
        method_25294(x + r - dx, y + height - 1 - i, x + r, y + height - i, color)
        method_25294(x + width - r, y + height - 1 - i, x + width - r + dx, y + height - i, color)
    }
}

@Environment(EnvType.CLIENT)
fun class_332.fillRoundedRect(frame: UiFrame, radius: Int, color: Int) {
    fillRoundedRect(frame.x, frame.y, frame.width, frame.height, radius, color)
}

/** Flat [frame] fill without corner work. */
@Environment(EnvType.CLIENT)
fun class_332.fillRect(frame: UiFrame, color: Int) {
    method_25294(frame.x, frame.y, frame.right, frame.bottom, color)
}

/** Axis-aligned outline in [thickness] pixels (default 1). */
@Environment(EnvType.CLIENT)
fun class_332.drawOutline(frame: UiFrame, color: Int, thickness: Int = 1) {
    // Thickness below 1 becomes 1. The top and bottom bands take the full width, and the side
    // bands fit between them.
    val t = thickness.coerceAtLeast(1)
    val x0 = frame.x
    val y0 = frame.y
    val x1 = frame.right
    val y1 = frame.bottom
    method_25294(x0, y0, x1, y0 + t, color)
    method_25294(x0, y1 - t, x1, y1, color)
    method_25294(x0, y0 + t, x0 + t, y1 - t, color)
    method_25294(x1 - t, y0 + t, x1, y1 - t, color)
}
