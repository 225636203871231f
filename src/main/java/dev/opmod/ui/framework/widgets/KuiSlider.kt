/*
 * Draws a track with a thumb and turns the cursor's x position into a value between min and max.
 * mouseDown inside the frame and every later left-button drag both call setFromX, which stores the
 * value and calls onChange. thumbX converts value back to a pixel position for drawing.
 */
package dev.opmod.ui.framework.widgets

import dev.opmod.ui.framework.KuiTheme
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope
import dev.opmod.utils.uirender.fillRect
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * 水平滑块：拖动滑块并把当前值映射到 [min, max]；通过 [onChange] 通知。
 *
 * Horizontal slider: dragging changes the stored value mapped from cursor X within the
 * track's bounds. Thumb + track colors come from the active [KuiTheme].
 */
@Environment(EnvType.CLIENT)
class KuiSlider(
    var value: Float,
    val min: Float,
    val max: Float,
    val onChange: (Float) -> Unit,
) : KuiWidget() {

    private val thumbW = 8

    override fun measureHeight(forWidth: Int): Int = 14

    override fun layout(parent: UiFrame) {
        setFrame(parent)
    }

    /**
     * Example: frame.x 100, width 200, cursor at 150 gives t 0.25, so with min 0 and max 10 the
     * value becomes 2.5. Positions past either end clamp to min or max. If max is not above min,
     * nothing changes and onChange is not called.
     */
    private fun setFromX(x: Int) {
        val range = max - min
        if (range <= 0f) return
        val t = ((x - frame.x).toFloat() / frame.width.toFloat()).coerceIn(0f, 1f)
        value = min + t * range
        onChange(value)
    }

    private fun thumbX(): Int {
        val range = max - min
        if (range <= 0f) return frame.x
        val t = ((value - min) / range).coerceIn(0f, 1f)
        // The thumb travels width minus thumbW, so it stays inside the track: with width 200, t
        // 0.25 gives frame.x + 48.
        val travel = (frame.width - thumbW).coerceAtLeast(1)
        return frame.x + (t * travel).toInt()
    }

    override fun render(scope: UiRenderScope, theme: KuiTheme) {
        if (!visible) return
        scope.drawContext.fillRect(frame, theme.sliderTrack)
        val hx = thumbX()
        scope.drawContext.method_25294(hx, frame.y, hx + thumbW, frame.bottom, theme.sliderThumb)
    }

    override fun hitTarget(x: Int, y: Int): KuiSlider? =
        if (visible && enabled && frame.contains(x, y)) this else null

    override fun mouseDown(x: Int, y: Int, button: Int): Boolean {
        if (!enabled || button != 0) return false
        if (frame.contains(x, y)) { setFromX(x); return true }
        return false
    }

    /**
     * The frame is not checked here, so dragging beyond the track still updates the value, clamped
     * to the nearest end.
     */
    override fun mouseDrag(x: Int, y: Int, button: Int): Boolean {
        if (!enabled || button != 0) return false
        setFromX(x)
        return true
    }

    override fun mouseUp(x: Int, y: Int, button: Int): Boolean = false
}
