package dev.opmod.utils.uirender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Ordered list of [UiDrawable] roots drawn in list order (first = under, last = over).
 */
@Environment(EnvType.CLIENT)
class UiLayer {
    /**
     * Drawables must not add to or clear this layer during drawAll, because the list iterator
     * fails on modification.
     */
    private val children = ArrayList<UiDrawable>()

    fun add(drawable: UiDrawable) {
        children.add(drawable)
    }

    fun clear() {
        children.clear()
    }

    fun drawAll(scope: UiRenderScope) {
        for (d in children) {
            d.draw(scope)
        }
    }
}
