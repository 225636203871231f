package dev.opmod.items;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Ein einzelnes erfasstes Item — Hash, SNBT und Metadaten.
 */
@Environment(EnvType.CLIENT)
public final class ItemEntry {
    /**
     * Lowercase SHA-256 hex of snbt, used as the deduplication key.
     */
    public String hash;
    public String snbt;
    public String displayName;
    public String itemId;
    public String capturedAt;
}
