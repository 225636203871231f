package dev.opmod.utils.uirender

import kotlin.math.roundToInt

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * ARGB packing (0xAARRGGBB) and float-based alpha helpers for render-only UI code.
 */
@Environment(EnvType.CLIENT)
object UiColor {

    /**
     * Components outside 0–255 keep only their low 8 bits rather than being clamped; e.g. 256
     * becomes 0.
     */
    fun argb(a: Int, r: Int, g: Int, b: Int): Int =
        ((a and 0xFF) shl 24) or ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF)

    fun rgb(r: Int, g: Int, b: Int): Int = argb(0xFF, r, g, b)

    /** Replaces alpha channel with [alpha] 0–255. */
    fun withAlpha(argbColor: Int, alpha: Int): Int = (argbColor and 0x00FFFFFF) or ((alpha and 0xFF) shl 24)

    /** Multiplies existing alpha by [factor] in 0f–1f (linear alpha). */
    fun multiplyAlpha(argbColor: Int, factor: Float): Int {
        val f = factor.coerceIn(0f, 1f)
        val a = (argbColor ushr 24) and 0xFF
        // E.g. alpha 200 with factor 0.5 gives 100; RGB is left unchanged.
        val na = (a * f).roundToInt().coerceIn(0, 255)
        return withAlpha(argbColor, na)
    }

    /** Linearly interpolates each ARGB channel between [from] and [to]; [t] is clamped to 0f–1f. */
    fun lerp(from: Int, to: Int, t: Float): Int {
        // Each channel is interpolated independently; e.g. lerp(0xFF000000, 0xFFFFFFFF, 0.5f)
        // gives 127.5, rounded to 0x80 per colour channel.
        val u = t.coerceIn(0f, 1f)
        val a1 = (from ushr 24) and 0xFF
        val r1 = (from shr 16) and 0xFF
        val g1 = (from shr 8) and 0xFF
        val b1 = from and 0xFF
        val a2 = (to ushr 24) and 0xFF
        val r2 = (to shr 16) and 0xFF
        val g2 = (to shr 8) and 0xFF
        val b2 = to and 0xFF
        return argb(
            (a1 + (a2 - a1) * u).roundToInt(),
            (r1 + (r2 - r1) * u).roundToInt(),
            (g1 + (g2 - g1) * u).roundToInt(),
            (b1 + (b2 - b1) * u).roundToInt()
        )
    }
}
