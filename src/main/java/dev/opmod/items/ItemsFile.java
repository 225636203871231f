/*
 * Gson target for the item list JSON; field initializers supply defaults for keys the JSON omits.
 */
package dev.opmod.items;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Top-level JSON structure of items.json. */
@Environment(EnvType.CLIENT)
public final class ItemsFile {
    public int schemaVersion = 1;
    public String updatedAt = "";
    public List<ItemEntry> items = new ArrayList<>();
}
