/*
 * These tests serve market.json and rates.json from the local server and check what PriceFetcher
 * and ShardRateFetcher load into MarketCache and ShardCache. They also check the tooltip lines
 * built from those caches, including shulker contents and shift mode, and the /shardkurs chat
 * listing. The caches and the config are shared by every test. Any test that changes them restores
 * the served data, refetches, or resets settings in a finally block. loaded() waits for both
 * caches, because the fetch at start runs in the background.
 */
package dev.opmod.opmarkt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.config.ConfigManager;
import dev.opmod.shards.ShardCache;
import dev.opmod.shards.ShardRate;
import dev.opmod.shards.ShardRateFetcher;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Market prices, shard rates, the price tooltip and /shardkurs, fed from the local server. */
@ExtendWith(InGame.class)
class MarketTest {

    /**
     * The valid items are three blocks, NETHERITE_INGOT with only a SELL order, and PLAYER_HEAD
     * with only a BUY order. BROKEN is a string instead of an order array.
     */
    static final String MARKET = """
            {"blocks": {"DIAMOND_BLOCK": [{"orderSide": "BUY", "price": 1234.5}, {"orderSide": "SELL", "price": 1000}],
                        "STONE": [{"orderSide": "BUY", "price": 2.5}, {"orderSide": "SELL", "price": 1.5}],
                        "SHULKER_BOX": [{"orderSide": "BUY", "price": 500}, {"orderSide": "SELL", "price": 400}]},
             "misc": {"NETHERITE_INGOT": [{"orderSide": "SELL", "price": 80000}], "BROKEN": "x",
                      "PLAYER_HEAD": [{"orderSide": "BUY", "price": 5000}]}}""";

    /**
     * The two player-head sources carry components, which become key parts. The last source is
     * empty.
     */
    static final String RATES = """
            [{"source": "minecraft:diamond_block", "exchangeRate": 10.0},
             {"source": "minecraft:netherite_ingot", "exchangeRate": 50.0},
             {"source": "minecraft:stone", "exchangeRate": 0.5},
             {"source": "minecraft:player_head[custom_model_data={floats:[454.0f]},custom_name={text:\\"Holzbündel\\"}]", "exchangeRate": 20.0},
             {"source": "minecraft:player_head[custom_model_data={floats:[12.5f]}]", "exchangeRate": 3.0},
             {"source": "", "exchangeRate": 1.0}]""";

    /**
     * The box holds 64 stone in slot 0 and 2 diamond blocks in slot 1.
     */
    static final String SHULKER = "{id:\"minecraft:shulker_box\",count:1,components:{\"minecraft:container\":["
            + "{slot:0,item:{id:\"minecraft:stone\",count:64}},{slot:1,item:{id:\"minecraft:diamond_block\",count:2}}]}}";

    @BeforeAll
    static void serve() throws Exception {
        Client.serve("market.json", MARKET);
        Client.serve("rates.json", RATES);
    }

    private static void loaded() {
        Client.await(() -> MarketCache.size() > 0 && ShardCache.size() > 0);
    }

    @Test
    void startFillsPricesAndRatesAndSkipsBrokenItems() {
        loaded();
        // "diamond_block" and "DIAMOND_BLOCK" find the same entry, so lookups ignore case.
        assertEquals(1234.5, MarketCache.getPrice("diamond_block").getBuyPrice());
        assertEquals(1000.0, MarketCache.getPrice("DIAMOND_BLOCK").getSellPrice());
        // a missing side stays 0.0; a broken item is skipped, the others still load
        assertEquals(0.0, MarketCache.getPrice("NETHERITE_INGOT").getBuyPrice());
        assertNull(MarketCache.getPrice("BROKEN"));
        // Three blocks, NETHERITE_INGOT and PLAYER_HEAD make 5 entries; BROKEN is not counted.
        assertEquals(5, MarketCache.size());

        // keys as normalizeSource builds them: id, then display name, then the model number
        assertEquals(10.0, ShardCache.get("minecraft:diamond_block").getRate());
        // The model number 454.0f appears as "454", while 12.5 below keeps its fraction.
        assertEquals(20.0, ShardCache.get("minecraft:player_head|Holzbündel|454").getRate());
        assertEquals(3.0, ShardCache.get("minecraft:player_head|12.5").getRate());
        // Even a key with no rate returns an object, not null.
        assertNotNull(ShardCache.get("UNKNOWN"));
    }

    @Test
    void failedFetchKeepsThePreviousData() throws Exception {
        loaded();
        // A truncated market body and an empty rates body both fail to parse. The caches keep what
        // they held.
        Client.serve("market.json", "{\"blocks\": ");
        PriceFetcher.fetchPrices();
        Client.serve("rates.json", "");
        ShardRateFetcher.fetch();
        assertEquals(1234.5, MarketCache.getPrice("DIAMOND_BLOCK").getBuyPrice());
        assertEquals(10.0, ShardCache.get("minecraft:diamond_block").getRate());

        // A valid body replaces the old price.
        Client.serve("market.json", MARKET.replace("1234.5", "99.0"));
        PriceFetcher.fetchPrices();
        assertEquals(99.0, MarketCache.getPrice("DIAMOND_BLOCK").getBuyPrice());
        // The original prices are put back for the other tests.
        Client.serve("market.json", MARKET);
        PriceFetcher.fetchPrices();
    }

    @Test
    void tooltipShowsPricesShardValueAndShiftHint() {
        loaded();
        Client.run("join", Client.chest("Kiste", "{id:\"minecraft:diamond_block\",count:64}",
                "{id:\"minecraft:netherite_ingot\",count:1}", "{id:\"minecraft:chest\",count:1}"));
        // Prices use a thousands separator, so 1234.5 shows as "1,234.5". The shift hint appears
        // only because the stack holds more than one item.
        assertEquals(List.of("Diamond Block", "§e§lMarkt-Kaufpreis: §6§l1,234.5$", "§e§lMarkt-Verkaufspreis: §6§l1,000.0$",
                        "§b§lShardwert: §9§l10.0 §a▲", "§8(Halte Shift für x64)"),
                Client.tooltip(Client.run(Client.slot(0), "wait 2")));
        // a single item gets no hint; a rate under its default gets the red arrow
        assertEquals(List.of("Netherite Ingot", "§e§lMarkt-Kaufpreis: §6§l0.0$", "§e§lMarkt-Verkaufspreis: §6§l80,000.0$",
                        "§b§lShardwert: §9§l50.0 §c▼"),
                Client.tooltip(Client.run(Client.slot(1), "wait 2")));
        // an item without a price gets no lines
        assertEquals(List.of("Chest"), Client.tooltip(Client.run(Client.slot(2), "wait 2")));
    }

    @Test
    void shulkerBoxTooltipAddsTheContentsValues() {
        loaded();
        Client.run("join", Client.chest("Kiste", SHULKER, "{id:\"minecraft:shulker_box\",count:1}"));
        List<String> lines = Client.tooltip(Client.run(Client.slot(0), "wait 2"));
        // The buy value is 64 × 2.5 + 2 × 1234.5 = 160 + 2469 = 2629. The sell value is 64 × 1.5 +
        // 2 × 1000 = 2096.
        assertTrue(lines.contains("§e§lInhalt Kaufwert: §6§l2,629.0$"), lines.toString());
        assertTrue(lines.contains("§e§lInhalt Verkaufswert: §6§l2,096.0$"), lines.toString());
        // The shard value is 64 × 0.5 + 2 × 10 = 52.
        assertTrue(lines.contains("§b§lInhalt Shardwert: §9§l52.0"), lines.toString());
        // an empty box shows only its own price
        assertEquals(3, Client.tooltip(Client.run(Client.slot(1), "wait 2")).size());
    }

    @Test
    void holdingShiftMultipliesByTheStackSize() throws Exception {
        loaded();
        Client.run("join", Client.chest("Kiste", "{id:\"minecraft:diamond_block\",count:64}", "{id:\"minecraft:stone\",count:1}"),
                Client.slot(0), "wait 2");
        // The real window is focused so that the shift key pressed through xdotool reaches the
        // game.
        Client.xdotool("windowfocus", "--sync", "WINDOW");
        Client.xdotool("keydown", "shift");
        try {
            // With 64 items: 64 × 1234.5 = 79008, 64 × 1000 = 64000, and 64 × 10 = 640.
            assertEquals(List.of("Diamond Block", "§e§lMarkt-Kaufpreis x64: §6§l79,008.0$",
                            "§e§lMarkt-Verkaufspreis x64: §6§l64,000.0$", "§b§lShardwert: §9§l640.0 §a▲"),
                    Client.tooltip(Client.run("wait 4")));
            // the shard setting holds in shift mode too
            ConfigManager.setBoolean("tooltip", "enableShardValue", false);
            // With shard value off, only the name, buy and sell lines remain.
            assertEquals(3, Client.tooltip(Client.run("wait 2")).size());
            // a single item never enters shift mode
            assertEquals("§e§lMarkt-Kaufpreis: §6§l2.5$", Client.tooltip(Client.run(Client.slot(1), "wait 2")).get(1));
        } finally {
            ConfigManager.setBoolean("tooltip", "enableShardValue", true);
            // Releasing shift in finally keeps a held key from leaking into later tests.
            Client.xdotool("keyup", "shift");
        }
    }

    @Test
    void tooltipSettingsTakeEffect() {
        loaded();
        Client.run("join", Client.chest("Kiste", "{id:\"minecraft:stone\",count:1}", "{id:\"minecraft:diamond_block\",count:1}"));
        try {
            ConfigManager.setBoolean("tooltip", "enableMarketValue", false);
            // With the market value off, the tooltip shows no lines at all, even though the shard
            // value is still on.
            assertEquals(List.of("Stone"), Client.tooltip(Client.run(Client.slot(0), "wait 2")));

            ConfigManager.setBoolean("tooltip", "enableMarketValue", true);
            ConfigManager.setBoolean("tooltip", "enableShardValue", false);
            ConfigManager.setBoolean("tooltip", "boldTooltip", false);
            // Clearing the tooltip cache makes the next tooltip rebuild with the new settings
            // instead of reusing lines built under the old ones.
            PriceFetcher.clearTooltipCache();
            assertEquals(List.of("Diamond Block", "§eMarkt-Kaufpreis: §61,234.5$", "§eMarkt-Verkaufspreis: §61,000.0$"),
                    Client.tooltip(Client.run(Client.slot(1), "wait 2")));
        } finally {
            ConfigManager.setBoolean("tooltip", "enableShardValue", true);
            ConfigManager.setBoolean("tooltip", "boldTooltip", true);
            PriceFetcher.clearTooltipCache();
        }
    }

    @Test
    void shardkursListsRatesWithTheirChangeAndPricePerShard() {
        loaded();
        List<String> out = Client.run("join", "chat /shardkurs");
        // The header is the third line of output.
        assertEquals("[CHAT] §b§lShardkurs: §7ℹ [hover: Hovern über Item für Preis pro Shard]", out.get(2));
        // The price per shard is the buy price divided by the rate; for example, 1234.5 / 10 =
        // 123.45. The percentages imply reference rates of 8 for diamond block (10 / 8 is +25%)
        // and 60 for netherite (50 / 60 is -16.67%).
        assertTrue(out.contains("[CHAT] §e§bDiamond Block: §a▲ 25.00% §7(10.00) [hover: §bPreis pro 1 Shard: §e123.45$]"), out.toString());
        assertTrue(out.contains("[CHAT] §e§bNetherite Ingot: §c▼ 16.67% §7(50.00) [hover: §bPreis pro 1 Shard: §e0.00$]"), out.toString());
        // The player-head buy price gives 5000 / 20 = 250. Stone, whose buy price gives 2.5 / 0.5
        // = 5, shows its rate without an arrow or percentage.
        assertTrue(out.contains("[CHAT] §e§bHolzbündel: §a▲ 0.00% §7(20.00) [hover: §bPreis pro 1 Shard: §e250.00$]"), out.toString());
        assertTrue(out.contains("[CHAT] §e§bStone: §70.50 [hover: §bPreis pro 1 Shard: §e5.00$]"), out.toString());
    }

    @Test
    void shardkursKeyParsingAndRounding() {
        loaded();
        try {
            ShardCache.clear();
            // The label after "|" loses its underscores, and each word is capitalised:
            // "eisen_BARREN" becomes "Eisen Barren".
            ShardCache.put("minecraft:iron_ingot|eisen_BARREN", new ShardRate(2.0));
            ShardCache.put("a:b:c", new ShardRate(1.0));
            ShardCache.put("ns:", new ShardRate(1.0));
            ShardCache.put("minecraft:stone|", new ShardRate(1.0));
            ShardCache.put("x:steinplatten", new ShardRate(15.0007));
            ShardCache.put("minecraft:diamond_block", new ShardRate(7.9));
            List<String> out = Client.run("join", "chat /shardkurs");
            // a label names the line; the namespace is cut at the first colon only
            assertTrue(out.contains("[CHAT] §e§bEisen Barren: §72.00 [hover: §7Kein Marktpreis verfügbar]"), out.toString());
            // "a:b:c" loses only "a:" and shows as "B:c". "ns:" has nothing after its colon and
            // shows as "Ns:".
            assertTrue(out.contains("[CHAT] §e§bB:c: §71.00 [hover: §7Kein Marktpreis verfügbar]"), out.toString());
            assertTrue(out.contains("[CHAT] §e§bNs:: §71.00 [hover: §7Kein Marktpreis verfügbar]"), out.toString());
            // a blank label falls back to the id
            assertTrue(out.contains("[CHAT] §e§bStone: §71.00 [hover: §bPreis pro 1 Shard: §e2.50$]"), out.toString());
            // a drift under 0.005% rounds to the neutral line, a fall gets the red arrow
            assertTrue(out.contains("[CHAT] §e§bSteinplatten: §a▲ 0.00% §7(15.00) [hover: §7Kein Marktpreis verfügbar]"), out.toString());
            // Against the reference rate 8, the rate 7.9 is a fall of 1.25%. The price per shard
            // is 1234.5 / 7.9 ≈ 156.266, which rounds to 156.27.
            assertTrue(out.contains("[CHAT] §e§bDiamond Block: §c▼ 1.25% §7(7.90) [hover: §bPreis pro 1 Shard: §e156.27$]"), out.toString());
        } finally {
            // A refetch refills the cleared cache from the served rates for the other tests.
            ShardRateFetcher.fetch();
        }
    }

    @Test
    void shardkursWithoutRatesSendsTheNotice() {
        loaded();
        try {
            ShardCache.clear();
            List<String> out = Client.run("join", "chat /shardkurs");
            // An empty cache gives only the notice, with no header or rate lines.
            assertEquals(List.of("[CHAT] §b§l[OPMOD] §r§cShardkurse nicht geladen!"), out.subList(2, out.size()));
        } finally {
            ShardRateFetcher.fetch();
        }
    }
}
