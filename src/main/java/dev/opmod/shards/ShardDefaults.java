/*
 * A fixed table of five upper-case item keys with default rates, filled once in a static
 * initializer; the map is public and mutable.
 */
package dev.opmod.shards;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ShardDefaults {

    public static final Map<String, Double> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("DIAMOND_BLOCK", 8.0);
        DEFAULTS.put("NETHERITE_INGOT", 60.0);
        DEFAULTS.put("HOLZB\u00dcNDEL", 20.0);
        DEFAULTS.put("GR\u00c4BERGEMISCH", 20.0);
        DEFAULTS.put("STEINPLATTEN", 15.0);
    }
}
