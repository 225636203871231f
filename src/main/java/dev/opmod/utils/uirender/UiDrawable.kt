package dev.opmod.utils.uirender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Single render call for layer composition — no widget lifecycle or event handling.
 */
@Environment(EnvType.CLIENT)
fun interface UiDrawable {
    /**
     * Called by UiLayer.drawAll in insertion order; implementations should only paint.
     */
    fun draw(scope: UiRenderScope)
}
