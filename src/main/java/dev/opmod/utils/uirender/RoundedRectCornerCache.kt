package dev.opmod.utils.uirender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Caches per-row horizontal inset for a quarter-circle fill on integer radius.
 */
@Environment(EnvType.CLIENT)
internal object RoundedRectCornerCache {
    /**
     * Entries are never removed; there is one array per distinct radius requested.
     */
    private val cache = HashMap<Int, IntArray>()

    fun offsets(radius: Int): IntArray = cache.getOrPut(radius) {
        IntArray(radius) { i ->
            val dy = radius - i - 0.5f
            val dx = kotlin.math.sqrt(radius.toFloat() * radius - dy * dy)
            (dx + 0.5f).toInt()
        }
    }
}
