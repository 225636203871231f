/*
 * Immutable pair of prices for one item. Both values are fixed in the constructor and stored as
 * given, so zero or negative prices are kept unchanged.
 */
package dev.opmod.opmarkt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Markt-Kaufpreis und -Verkaufspreis eines Items, wie sie {@link PriceFetcher} in den
 * {@link MarketCache} legt.
 */
@Environment(EnvType.CLIENT)
public class MarketPrice {

    private final double buyPrice;
    private final double sellPrice;

    public MarketPrice(double buyPrice, double sellPrice) {
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }
}
