/*
 * Keeps fetched shard rates in one process-wide concurrent map whose keys are upper-cased with the
 * root locale on both put and get, so lookups ignore case. The fetcher clears and refills it after
 * each successful download.
 */
package dev.opmod.shards;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ShardCache {

    private static final Map<String, ShardRate> CACHE = new ConcurrentHashMap<>();

    public static void put(String item, ShardRate rate) {
        CACHE.put(item.toUpperCase(Locale.ROOT), rate);
    }

    public static ShardRate get(String item) {
        return CACHE.get(item.toUpperCase(Locale.ROOT));
    }

    /**
     * Returns the live map rather than a copy, so callers see later refills.
     */
    public static Map<String, ShardRate> getAll() {
        return CACHE;
    }

    public static void clear() {
        CACHE.clear();
    }

    public static int size() {
        return CACHE.size();
    }
}
