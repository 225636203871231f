/*
 * Selects Block3DRenderer's drawing: a posed entity model, or a flat item.
 */
package dev.opmod.wardrobe

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class Block3DRenderMode {
    BLOCK,
    FLAT_ITEM,
}
