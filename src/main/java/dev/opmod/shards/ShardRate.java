/*
 * Wraps one fixed exchange rate, created per parsed API entry and stored in the shard cache.
 */
package dev.opmod.shards;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ShardRate {

    private final double rate;

    public ShardRate(double rate) {
        this.rate = rate;
    }

    public double getRate() {
        return rate;
    }
}
