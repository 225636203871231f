package dev.opmod.opmarkt;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.opmod.config.ConfigManager;
import dev.opmod.shards.ShardCache;
import dev.opmod.shards.ShardDefaults;
import dev.opmod.shards.ShardRate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.lwjgl.glfw.GLFW;

/**
 * Lädt, verarbeitet und speichert OPSucht-Marktpreise (Kauf-/Verkaufspreise) zentral.
 * <p>
 * <b>Kernaufgaben:</b>
 * <ul>
 *   <li><b>Preis-Fetching:</b> HTTP-Requests an OPSucht API (asynchron + synchron)</li>
 *   <li><b>Caching:</b> speichert Preise in {@link MarketCache} für schnelle Zugriffe</li>
 *   <li><b>Tooltip-Rendering:</b> ergänzt Items/Shulker-Boxen um Preisinformation</li>
 *   <li><b>Tooltip-Cache:</b> kurzer Cache (5s TTL) für die vorformatierten Zeilen</li>
 *   <li><b>Shift:</b> bei gehaltener Shift-Taste: Preise * Stack-Größe</li>
 *   <li><b>Shard-Integration:</b> zeigt Shard-Werte via ShardCache + ShardDefaults</li>
 *   <li><b>Shulker-Parsing:</b> analysiert Inhalt und berechnet Gesamt-Wert von Shulkern</li>
 * </ul>
 *
 * <p><b>Thread-Handling:</b></p>
 * <ul>
 *   <li>IN_FLIGHT flag verhindert parallele Fetch-Aufrufe</li>
 *   <li>Einzelner Daemon-Thread für Fetch (opmod-price-fetcher)</li>
 *   <li>HTTP-Response wird direkt mit Gson aus dem Reader geparst</li>
 * </ul>
 *
 * <p><b>Tooltip-Rendering:</b></p>
 * <ul>
 *   <li>Zeigt nichts an, wenn das Item keinen Marktpreis hat</li>
 *   <li>Shift-Taste: multipliziert Preis mit Stack-Größe</li>
 *   <li>Shulker-Boxen: analysiert Inhalt + zeigt kombinierten Kauf-, Verkaufs- und Shard-Wert</li>
 *   <li>Tooltip-Cache: invalidiert nach 5 Sekunden</li>
 * </ul>
 *
 * <p><b>Integration:</b></p>
 * <ul>
 *   <li>MarketCache: speichert Preis-Map</li>
 *   <li>ShardCache: liefert Shard-Raten</li>
 *   <li>ItemTooltipCallback: rendert Tooltips bei Maus-Hover (Fabric-API)</li>
 * </ul>
 *
 * @see MarketCache Preis-Speicher
 * @see ItemTooltipCallback Fabric Tooltip-Event
 * @see dev.opmod.shards.ShardCache Shard-Raten-Speicher
 */
@Environment(EnvType.CLIENT)
public class PriceFetcher {

    /** URL des OPSucht Markets Prices Endpoints */
    private static final String API_URL = System.getProperty("opmod.url.market", "https://api.opsucht.net/market/prices");

    /** Gson Instance zum Parsen von JSON Responses */
    private static final Gson gson = new Gson();

    /** DecimalFormat für Preis-Formatierung (z.B. "1,234.5") */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("#,##0.0");
    /** DecimalFormat für Shard-Formatierung (z.B. "2.5") */
    private static final DecimalFormat SHARD_FORMAT = new DecimalFormat("#,##0.0");

    /** Single-Thread Executor für asynchrone Preis-Fetches */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        // The thread is a daemon, so a running or queued fetch does not keep the JVM alive at
        // exit.
        Thread t = new Thread(r, "opmod-price-fetcher");
        t.setDaemon(true);
        return t;
    });

    /** Flag um parallele Fetch-Requests zu verhindern (AtomicBoolean für Thread-Safety) */
    private static final AtomicBoolean IN_FLIGHT = new AtomicBoolean(false);

    /**
     * Tooltip-Cache mit kurzer TTL (5000ms).
     * <p>
     * Speichert vorformatierte Tooltip-Zeilen pro Item.
     * Wird nach jedem erfolgreichen Fetch geleert.
     */
    private static final Map<String, CachedTooltipData> TOOLTIP_CACHE = new ConcurrentHashMap<>();

    /**
     * Gecachte Tooltip-Daten für ein Item (Einzelpreis).
     * <p>
     * Speichert die vorformatierten Zeilen für Kaufpreis, Verkaufspreis und Shard-Wert.
     */
    @Environment(EnvType.CLIENT)
    private static class CachedTooltipData {
        /** Vorformatierter Kaufpreis-String (bereits formatiert) */
        final String buyPriceLine;
        /** Vorformatierter Verkaufspreis-String (bereits formatiert) */
        final String sellPriceLine;
        /** Vorformatierter Shard-Line String (oder null falls kein Shard verfügbar) */
        final String shardLine;
        /** Zeitstempel der Cache-Erstellung (für TTL-Check) */
        final long timestamp;

        /**
         * Erstellt einen neuen Cache-Eintrag mit vorformatierten Tooltip-Strings.
         *
         * @param buyPriceLine Formatierte Kaufpreis-Zeile
         * @param sellPriceLine Formatierte Verkaufspreis-Zeile
         * @param shardLine Formatierte Shard-Zeile (oder null)
         */
        CachedTooltipData(String buyPriceLine, String sellPriceLine, String shardLine) {
            this.buyPriceLine = buyPriceLine;
            this.sellPriceLine = sellPriceLine;
            this.shardLine = shardLine;
            // The TTL is measured from when the entry was built, not from when it was last read.
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Prüft ob der Cache noch gültig ist (< 5 Sekunden alt).
         *
         * @return true wenn Cache noch aktuell ist
         */
        boolean isValid() {
            // An entry built at t=1000 ms is valid up to 5999 ms and is rebuilt from 6000 ms on.
            // This uses the wall clock, so the clock jumping backwards keeps entries alive longer.
            return System.currentTimeMillis() - timestamp < 5000;
        }
    }

    // =========================================================================
    // HTTP Fetch & Parse
    // =========================================================================

    /**
     * Startet einen asynchronen Fetch der Preis-Daten.
     * <p>
     * Wenn bereits ein Fetch läuft (IN_FLIGHT = true), wird sofort zurückgekehrt.
     * Sonst wird ein neuer Task in den EXEC Thread submittet.
     */
    public static void fetchPricesAsync() {
        // Only the caller that flips the flag from false to true submits a task. Concurrent
        // callers return at once, so fetches are never queued behind each other.
        if (!IN_FLIGHT.compareAndSet(false, true)) return;
        EXEC.execute(() -> {
            // The flag is reset in finally, so a fetch that throws still allows later fetches.
            try { fetchPrices(); }
            finally { IN_FLIGHT.set(false); }
        });
    }

    /**
     * Synchroner Fetch der Preis-Daten von der OPSucht API.
     * <p>
     * Verbindet zu API_URL, liest JSON-Response mit Gson und parst das Ergebnis.
     * Speichert alle Daten im {@link MarketCache}.
     * <p>
     * <b>HTTP-Details:</b>
     * <ul>
     *   <li>GET-Request mit 10s Connect-Timeout, 15s Read-Timeout</li>
     *   <li>User-Agent: OpMod-PriceFetcher/1.0</li>
     *   <li>Fehler werden auf stderr geloggt (kein Exception-Exit)</li>
     * </ul>
     *
     * <p>Blockiert den aufrufenden Thread; asynchron über fetchPricesAsync.</p>
     */
    public static void fetchPrices() {
        HttpURLConnection conn = null;
        int code = -1;

        try {
            URL url = new URL(API_URL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", "OpMod-PriceFetcher/1.0");

            code = conn.getResponseCode();
            // Any status other than 200 returns before the cache is touched, so the previous
            // prices stay in place.
            if (code != 200) {
                System.err.println("[OPMOD] API antwortet mit Fehlercode: " + code);
                return;
            }

            // JSON mit Gson Reader parsen
            JsonObject json;
            // The reader decodes the body with the platform's default charset.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                json = gson.fromJson(reader, JsonObject.class);
            }

            // JSON in den Cache schreiben
            parseAndCache(json);
            // The formatted lines are dropped only after parseAndCache returns. A failure that
            // escapes it leaves the old lines to expire by the TTL.
            clearTooltipCache();

        } catch (Exception e) {
            System.err.println("[OPMOD] Fehler beim Laden der Marktpreise: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // This runs on every path, including the early return on a non-200 status.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Parsed die JSON-Response und speichert alle Item-Preise im Cache.
     * <p>
     * JSON-Struktur: { category: { item: [ { orderSide, price }, ... ] } }
     *
     * @param json Die geparste JSON-Response als Gson JsonObject
     */
    private static void parseAndCache(JsonObject json) {
        // The prices are collected first and replace the cache only once the whole response is
        // read, so a failure keeps the previous prices. Tooltips miss prices only during the short
        // refill at the end.
        Map<String, MarketPrice> parsed = new LinkedHashMap<>();
        int categories = 0;
        int itemsTotal = 0;

        for (Map.Entry<String, JsonElement> category : json.entrySet()) {
            categories++;
            // Each category value must be an object. Otherwise this throws outside the per-item
            // try and ends the parse, and the cache keeps the previous prices.
            JsonObject items = category.getValue().getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
                // A malformed item is logged and skipped, and the other items are still read.
                try {
                    String itemName = entry.getKey();
                    JsonArray priceArray = entry.getValue().getAsJsonArray();

                    // A side missing from the array stays at 0.0. For example, only a SELL entry
                    // of 12.5 gives buy 0.0 and sell 12.5. If a side repeats, the last entry wins.
                    double buy = 0.0;
                    double sell = 0.0;

                    for (JsonElement el : priceArray) {
                        JsonObject obj = el.getAsJsonObject();
                        String side = obj.get("orderSide").getAsString();
                        double price = obj.get("price").getAsDouble();

                        if (side.equalsIgnoreCase("BUY")) buy = price;
                        else if (side.equalsIgnoreCase("SELL")) sell = price;
                    }

                    // The same item name in two categories is overwritten, and the entry later in
                    // the response wins.
                    parsed.put(itemName, new MarketPrice(buy, sell));
                    itemsTotal++;
                } catch (Exception e) {
                    System.err.println("[OPMOD] Fehler beim Parsen von Item: " + entry.getKey() + " - " + e.getMessage());
                }
            }
        }
        MarketCache.clear();
        parsed.forEach(MarketCache::put);
        // categories counts every category. itemsTotal counts only the items stored successfully.
        System.out.println("[OPMOD] Marktpreise geladen: " + itemsTotal + " Items aus " + categories + " Kategorien");
    }

    // =========================================================================
    // Tooltip Registration & Rendering
    // =========================================================================

    /**
     * Registriert den ItemTooltipCallback für Minecraft-Tooltips.
     * <p>
     * Der Callback wird bei jedem Maus-Hover über Items ausgelöst.
     * <p>
     * <b>Tooltip-Generierung:</b>
     * <ol>
     *   <li>Prüfe ob Feature aktiviert (ConfigManager)</li>
     *   <li>Ermittle Item-ID und suche Preis in MarketCache</li>
     *   <li>Prüfe Shift-Taste → multipliziere mit Stack-Größe</li>
     *   <li>Baue Tooltip-Zeilen (Preis, Shard, Shulker-Inhalte)</li>
     * </ol>
     */
    public static void registerTooltip() {
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // The setting is read on every render, so toggling it takes effect on the next hover.
            if (!ConfigManager.get().tooltip.enableMarketValue) return;

            class_1792 item = stack.method_7909();
            class_2960 id = class_7923.field_41178.method_10221(item);
            // The key is the registry path without its namespace, e.g. "minecraft:diamond_block"
            // gives "DIAMOND_BLOCK". Items from different namespaces with the same path share a
            // price.
            String key = id.method_12832().toUpperCase(Locale.ROOT);

            MarketPrice price = MarketCache.getPrice(key);
            if (price == null) return;

            // Shift-Taste prüfen
            long handle = class_310.method_1551().method_22683().method_4490();
            boolean shiftDown = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                    || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;

            // Stack-Größe berücksichtigen
            int count = stack.method_7947();

            // Prüfe Tooltip-Cache und berechne ggf. neu
            CachedTooltipData cachedData = TOOLTIP_CACHE.get(key);
            // Entries are keyed by item only, never by stack size. Shift totals are computed fresh
            // on every render.
            if (cachedData == null || !cachedData.isValid()) {
                // Cache ist abgelaufen oder nicht vorhanden – neue Tooltip-Daten erstellen
                cachedData = buildTooltipData(key, price);
                TOOLTIP_CACHE.put(key, cachedData);
            }

            String b = bold();

            // A single item never enters shift mode. It always shows the per-item lines.
            if (shiftDown && count > 1) {
                // Shift-Modus: zeige Preis für gesamten Stack
                addMultipliedTooltip(lines, price, key, count);
            } else {
                // Normal-Modus: nutze gecachte Daten
                lines.add(class_2561.method_43470(cachedData.buyPriceLine).method_27692(class_124.field_1065));
                lines.add(class_2561.method_43470(cachedData.sellPriceLine).method_27692(class_124.field_1061));

                // Shulker-Box Wert
                if (key.endsWith("SHULKER_BOX")) {
                    double shulkerBuyTotal = calculateShulkerValue(stack, true);
                    double shulkerSellTotal = calculateShulkerValue(stack, false);
                    double shulkerShardTotal = calculateShulkerShardValue(stack);
                    // A zero total adds no line, so an empty box or one holding only unpriced
                    // items shows just its own price.
                    if (shulkerBuyTotal > 0) {
                        lines.add(class_2561.method_43470("§e" + b + "Inhalt Kaufwert: §6" + b + formatPrice(shulkerBuyTotal) + "$"));
                    }
                    if (shulkerSellTotal > 0) {
                        lines.add(class_2561.method_43470("§e" + b + "Inhalt Verkaufswert: §6" + b + formatPrice(shulkerSellTotal) + "$"));
                    }
                    // The shard setting is checked here at render time. The cached shard line is
                    // built whatever the setting is.
                    if (shulkerShardTotal > 0 && ConfigManager.get().tooltip.enableShardValue) {
                        lines.add(class_2561.method_43470("§b" + b + "Inhalt Shardwert: §9" + b + formatShard(shulkerShardTotal)));
                    }
                }

                // Shard-Wert
                if (cachedData.shardLine != null && ConfigManager.get().tooltip.enableShardValue) {
                    lines.add(class_2561.method_43470(cachedData.shardLine));
                }

                // Shift-Info-Zeile
                if (count > 1) {
                    // The hint uses the same count > 1 condition as shift mode, so it only appears
                    // when holding shift would change the output.
                    lines.add(class_2561.method_43470("§8(Halte Shift für x" + count + ")").method_27692(class_124.field_1080));
                }
            }
        });
    }

    /**
     * Baut und gibt eine neue CachedTooltipData zurück.
     *
     * @param key Item-Key für den Shard-Lookup
     * @param price Zugehöriges MarketPrice Objekt
     * @return Neu gefüllte CachedTooltipData
     */
    private static CachedTooltipData buildTooltipData(String key, MarketPrice price) {
        String b = bold();

        // The bold code is baked into the cached string. A change to the bold setting shows only
        // after the entry expires (up to 5 s) or the cache is cleared.
        String buyLine = "§e" + b + "Markt-Kaufpreis: §6" + b + formatPrice(price.getBuyPrice()) + "$";
        String sellLine = "§e" + b + "Markt-Verkaufspreis: §6" + b + formatPrice(price.getSellPrice()) + "$";

        // Shard Line (optional)
        String shardLine = buildShardLine(key, 1);

        return new CachedTooltipData(buyLine, sellLine, shardLine);
    }

    /**
     * Fügt Tooltip-Zeilen für einen gestackten Preis (x Anzahl) hinzu.
     *
     * @param lines Tooltip-Zeilen-Liste (wird modifiziert)
     * @param price Zugehöriges Preis-Objekt
     * @param key Item-Key
     * @param count Stack-Größe für Multiplikation
     */
    private static void addMultipliedTooltip(List<class_2561> lines, MarketPrice price, String key, int count) {
        String b = bold();

        // For example, buy 2.5 with count 64 gives 160.0, shown as "160.0$".
        double totalBuy = price.getBuyPrice() * count;
        double totalSell = price.getSellPrice() * count;

        lines.add(class_2561.method_43470("§e" + b + "Markt-Kaufpreis x" + count + ": §6" + b + formatPrice(totalBuy) + "$"));
        lines.add(class_2561.method_43470("§e" + b + "Markt-Verkaufspreis x" + count + ": §6" + b + formatPrice(totalSell) + "$"));

        // Shard Line
        String shardLine = buildShardLine(key, count);
        if (shardLine != null && ConfigManager.get().tooltip.enableShardValue) {
            lines.add(class_2561.method_43470(shardLine));
        }
    }

    /**
     * Baut die Shard-Wert-Zeile für ein Item.
     * <p>
     * Vergleicht aktuellen Shard-Wert mit DEFAULTS und zeigt einen grünen Pfeil nach oben
     * (mindestens Standardwert) oder einen roten Pfeil nach unten (darunter).
     *
     * @param key Item-Key
     * @param count Stack-Faktor für Multiplikation
     * @return Formatierte Shard-Wert-Zeile oder null wenn kein Shard vorhanden
     */
    private static String buildShardLine(String key, int count) {
        // Shard rates are cached under the full id (minecraft:diamond_block), market prices under
        // the path alone.
        ShardRate shardRate = ShardCache.get("minecraft:" + key);
        if (shardRate == null) return null;

        String b = bold();
        double rate = shardRate.getRate();

        Double shardDefault = ShardDefaults.DEFAULTS.get(key);
        String arrow = "";
        // The arrow appears only when a positive default is known. With a default of 2.0, a rate
        // of 2.0 shows a green up arrow and 1.9 a red down arrow. Otherwise the line ends with a
        // bare space.
        if (shardDefault != null && shardDefault > 0) {
            arrow = rate >= shardDefault ? "§a▲" : "§c▼";
        }

        // For example, a rate of 0.5 with count 64 gives "32.0".
        return "§b" + b + "Shardwert: §9" + b + formatShard(rate * count) + " " + arrow;
    }

    /**
     * Formatiert einen Preis-Wert mit 1 Dezimalstelle und Tausendertrennzeichen.
     * <p>
     * Synchronisiert Zugriff auf PRICE_FORMAT (DecimalFormat ist nicht thread-safe).
     *
     * @param value Der zu formatierende Preis
     * @return Formatierter Preis-String
     */
    private static String formatPrice(double value) {
        synchronized (PRICE_FORMAT) {
            // Grouping and decimal symbols come from the default locale, so 1234.56 gives
            // "1,234.6" in an English locale and "1.234,6" in a German one.
            return PRICE_FORMAT.format(value);
        }
    }

    /**
     * Formatiert einen Shard-Wert mit 1 Dezimalstelle und Tausendertrennzeichen.
     *
     * @param value Der zu formatierende Shard-Wert
     * @return Formatierter Shard-String
     */
    private static String formatShard(double value) {
        synchronized (SHARD_FORMAT) {
            return SHARD_FORMAT.format(value);
        }
    }

    /**
     * Berechnet den kombinierten Shulkerbox-Preis (Gesamt-Wert aller Items im Shulker).
     * <p>
     * Liest den Container-Inhalt und summiert
     * Preis * Stack-Größe für alle Items im Shulker.
     *
     * @param shulkerStack Der Item-Stack der Shulkerbox
     * @param buy true für Kaufpreise, false für Verkaufspreise
     * @return Gesamtpreis des Shulker-Inhalts
     */
    private static double calculateShulkerValue(class_1799 shulkerStack, boolean buy) {
        class_9288 container = shulkerStack.method_58694(class_9334.field_49622);
        // A stack without a container component is worth 0.0, which hides the contents lines.
        if (container == null) return 0.0;

        double total = 0.0;
        for (class_1799 innerStack : container.method_59714()) {
            class_2960 id = class_7923.field_41178.method_10221(innerStack.method_7909());
            String innerKey = id.method_12832().toUpperCase(Locale.ROOT);
            MarketPrice innerPrice = MarketCache.getPrice(innerKey);
            if (innerPrice != null) {
                double price = buy ? innerPrice.getBuyPrice() : innerPrice.getSellPrice();
                // Only items with a cached price count, weighted by stack size. For example, three
                // stacks of 64 at 1.5 give 288.0.
                total += price * innerStack.method_7947();
            }
        }
        return total;
    }

    /**
     * Berechnet den kombinierten Shulkerbox-Shard-Wert (Gesamt-Shard-Rate aller Items).
     * <p>
     * Liest den Container-Inhalt und summiert Shard-Werte * Stack-Größe
     * für alle Items im Shulker.
     *
     * @param shulkerStack Der Item-Stack der Shulkerbox
     * @return Gesamt-Shard-Rate des Shulker-Inhalts
     */
    private static double calculateShulkerShardValue(class_1799 shulkerStack) {
        class_9288 container = shulkerStack.method_58694(class_9334.field_49622);
        if (container == null) return 0.0;

        double total = 0.0;
        for (class_1799 innerStack : container.method_59714()) {
            class_2960 id = class_7923.field_41178.method_10221(innerStack.method_7909());
            ShardRate shardRate = ShardCache.get(id.toString());
            if (shardRate != null) {
                // Items without a shard rate add nothing. Each rate is weighted by its stack size.
                total += shardRate.getRate() * innerStack.method_7947();
            }
        }
        return total;
    }

    /**
     * Gibt Bold-Formatierungs-Code zurück falls in Config aktiviert.
     *
     * @return "§l" wenn Bold aktiviert, sonst ""
     */
    private static String bold() {
        // This is read on every call, so only lines built after a change use the new setting.
        return ConfigManager.get().tooltip.boldTooltip ? "§l" : "";
    }

    /**
     * Shutdown des PriceFetchers – stoppt den Executor und leert den Tooltip-Cache.
     */
    public static void shutdown() {
        System.out.println("[OPMOD] Fahre PriceFetcher herunter...");
        // New tasks are refused from here on. A running fetch gets 5 s to finish before it is
        // interrupted.
        EXEC.shutdown();

        try {
            // Warte auf Task-Abschluss mit Timeout
            if (!EXEC.awaitTermination(5, TimeUnit.SECONDS)) {
                System.err.println("[OPMOD] ExecutorService konnte nicht sauber beendet werden, erzwinge Shutdown...");
                // A blocking HTTP read may not react to the interrupt, hence a second, bounded
                // wait.
                EXEC.shutdownNow();

                // Warte erneut auf erzwungenes Beenden
                if (!EXEC.awaitTermination(2, TimeUnit.SECONDS)) {
                    System.err.println("[OPMOD] ExecutorService konnte nicht beendet werden!");
                }
            }
        } catch (InterruptedException e) {
            System.err.println("[OPMOD] Shutdown wurde unterbrochen, erzwinge Shutdown...");
            EXEC.shutdownNow();
            // The interrupt status is restored so the caller can still see it.
            Thread.currentThread().interrupt();
        }

        TOOLTIP_CACHE.clear();
    }

    /**
     * Leert den Tooltip-Cache.
     * <p>
     * Wird nach einem erfolgreichen fetchPrices() aufgerufen, um alte Daten zu verwerfen.
     */
    public static void clearTooltipCache() {
        TOOLTIP_CACHE.clear();
    }
}
