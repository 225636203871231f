/*
 * Downloads market prices over HTTP, turns each item's order list into a buy and a sell price, and
 * replaces the contents of MarketCache with them. fetchPricesAsync starts at most one background
 * refresh at a time on a single worker thread, while fetchPrices does the same work blocking on
 * the caller's thread. TOOLTIP_CACHE holds tooltip lines keyed by string that count as fresh for
 * five seconds, and it is emptied after each successful parse and on shutdown. buildShardLine
 * formats a shard value line from ShardCache data.
 */
package dev.opmod.market

import com.google.gson.Gson
import com.google.gson.JsonObject
import dev.opmod.features.shards.ShardCache
import dev.opmod.util.FormatUtil
import dev.opmod.util.HttpClient
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fetches market prices from OpSucht Market-API asynchronously.
 *
 * Public API:
 *  - [fetchPricesAsync]  – trigger a background refresh (skipped while one is running)
 *  - [fetchPrices]       – blocking fetch (call from background thread only)
 */
@Environment(EnvType.CLIENT)
object PriceFetcher {

    private const val API_URL = "https://api.opsucht.net/market/prices"

    private val GSON = Gson()

    /**
     * There is one daemon thread, so queued refreshes run one after another and the thread does
     * not keep the JVM alive at exit.
     */
    private val EXEC: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "opmod-price-fetcher").apply { isDaemon = true }
    }
    /**
     * fetchPricesAsync sets this to true before queuing a refresh, and it is reset in a finally
     * block even if fetchPrices throws.
     */
    private val IN_FLIGHT = AtomicBoolean(false)

    @Environment(EnvType.CLIENT)
    private data class CachedTooltipData(
        val buyLine: class_2561,
        val sellLine: class_2561,
        val shardLine: String?,
        val timestamp: Long = System.currentTimeMillis()
    ) {
        // An entry created at time t counts as valid until t + 4999 ms.
        fun isValid(): Boolean = System.currentTimeMillis() - timestamp < 5000
    }

    private val TOOLTIP_CACHE = ConcurrentHashMap<String, CachedTooltipData>()


    // ── Public API ────────────────────────────────────────────────────────────

    /** No-op if a fetch is already running. */
    fun fetchPricesAsync() {
        // Only the caller that flips false to true queues a fetch, and any other caller returns at
        // once.
        if (!IN_FLIGHT.compareAndSet(false, true)) return
        EXEC.execute {
            try {
                fetchPrices()
            } finally {
                IN_FLIGHT.set(false)
            }
        }
    }

    // ── Blocking fetch (background thread) ────────────────────────────────────

    fun fetchPrices() {
        // A null response is logged and leaves both caches untouched.
        val raw = HttpClient.get(API_URL)
        if (raw == null) {
            println("[OPMOD] PriceFetcher: Keine Antwort vom Server")
            return
        }

        try {
            val json = GSON.fromJson(raw, JsonObject::class.java)
            parseAndCache(json)

            // This is reached only when parsing did not throw, so cached tooltip lines get rebuilt
            // from the new prices.
            TOOLTIP_CACHE.clear()

        } catch (e: Throwable) {
            println("[OPMOD] PriceFetcher: Parse-Fehler – ${e.message}")
        }
    }

    // ── Parsing ───────────────────────────────────────────────────────────────

    private fun parseAndCache(json: JsonObject) {
        // The prices are collected first and replace the old ones only once the whole response is
        // read, so an error in a later category keeps the previous prices.
        val parsed = LinkedHashMap<String, MarketPrice>()
        var itemsTotal = 0

        // A category value that is not an object throws outside the per-item try, which aborts the
        // whole parse. A bad item is logged and only that item is skipped.
        json.entrySet().forEach { categoryEntry ->
            val categoryItems = categoryEntry.value.asJsonObject
            categoryItems.entrySet().forEach { itemEntry ->
                val itemName   = itemEntry.key
                val itemPrices = itemEntry.value
                try {
                    var buy  = 0.0
                    var sell = 0.0
                    // The last BUY and the last SELL entry win, and a missing side stays 0.0. For
                    // example, BUY 5, SELL 3, BUY 6 gives buy 6 and sell 3.
                    itemPrices.asJsonArray.forEach { el ->
                        val obj  = el.asJsonObject
                        val side = obj.get("orderSide").asString
                        val p    = obj.get("price").asDouble
                        if (side.equals("BUY",  ignoreCase = true)) buy  = p
                        if (side.equals("SELL", ignoreCase = true)) sell = p
                    }
                    parsed[itemName] = MarketPrice(buyPrice = buy, sellPrice = sell)
                    itemsTotal++
                } catch (e: Throwable) {
                    println("[OPMOD] PriceFetcher: Parse-Fehler '$itemName' – ${e.message}")
                }
            }
        }
        // The cache is emptied first, so items missing from this response disappear.
        MarketCache.clear()
        parsed.forEach { (name, price) -> MarketCache.put(name, price) }
        println("[OPMOD] Marktpreise geladen: $itemsTotal Items")
    }

    // ── Shard helper ─────────────────────────────────────────────────────────

    private fun buildShardLine(key: String, count: Int, bold: Boolean): String? {
        val e     = ShardCache.get(key) ?: return null
        // A green up arrow shows when rate is at least base, a red down arrow when it is lower,
        // and no arrow when base is 0 or below.
        val arrow = if (e.base > 0.0) if (e.rate >= e.base) "§a▲" else "§c▼" else ""
        val b     = if (bold) "§l" else ""
        // With rate 2.5 and count 4, FormatUtil.shards gets 10.0. The § codes are Minecraft colour
        // and bold formatting.
        return "§b${b}Shardwert: §9${b}${FormatUtil.shards(e.rate * count)} $arrow"
    }

    // ── Shutdown ─────────────────────────────────────────────────────────────

    @Throws(InterruptedException::class)
    fun shutdown() {
        println("[OPMOD] Fahre PriceFetcher herunter...")
        EXEC.shutdown()
        // Waits up to five seconds for a running fetch to finish, then interrupts it.
        if (!EXEC.awaitTermination(5, TimeUnit.SECONDS)) {
            EXEC.shutdownNow()
        }

        TOOLTIP_CACHE.clear()
    }
}
