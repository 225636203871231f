/*
 * Downloads shard exchange rates over HTTP and stores them in ShardCache. fetchAsync hands fetch
 * to a single background daemon thread and skips the call while a fetch is still pending. fetch
 * reads the JSON array body, and parse turns each element's source description into a key via
 * normalizeSource before replacing the cache contents. Failures are logged and leave the cache as
 * it was.
 */
package dev.opmod.shards;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ShardRateFetcher {

    /**
     * The endpoint can be replaced through the system property opmod.url.shardRates, read once at
     * class load.
     */
    private static final String API_URL = System.getProperty("opmod.url.shardRates", "https://api.opsucht.net/merchant/rates");
    private static final Gson GSON = new Gson();
    /**
     * One daemon worker runs fetches one after another and does not keep the JVM alive at exit.
     */
    private static final ExecutorService EXEC =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "opmod-shard-fetcher");
                t.setDaemon(true);
                return t;
            });

    /**
     * True from scheduling until a fetch finishes, so at most one fetch is queued or running.
     */
    private static final AtomicBoolean IN_FLIGHT = new AtomicBoolean(false);

    // custom_model_data={floats:[454.0f]}  -> 454 kommt in den Key
    private static final Pattern MODEL_DATA =
            Pattern.compile("custom_model_data=\\{floats:\\s*\\[([\\d.]+)f\\]");

    // text: "..."  -> Anzeigename
    private static final Pattern TEXT_DISPLAY =
            Pattern.compile("text:\\s*\"([^\"]+)\"");

    public static void fetchAsync() {
        // compareAndSet lets only the first of concurrent callers through; others return at once
        // without queuing.
        if (!IN_FLIGHT.compareAndSet(false, true)) return;

        EXEC.execute(() -> {
            try {
                fetch();
            } finally {
                IN_FLIGHT.set(false);
            }
        });
    }

    public static void fetch() {
        HttpURLConnection con = null;
        int code = -1;

        try {
            System.out.println("[ShardAPI] Lade Shardkurse...");

            con = (HttpURLConnection) new URL(API_URL).openConnection();
            con.setRequestMethod("GET");
            // Timeouts bound the background thread at 10 s to connect and 15 s per read; a timeout
            // throws and is logged below.
            con.setConnectTimeout(10_000);
            con.setReadTimeout(15_000);

            code = con.getResponseCode();
            // Any status other than 200, including other 2xx codes, returns before the cache is
            // touched; disconnect still runs in finally.
            if (code != 200) {
                System.err.println("[ShardAPI] HTTP Error: " + code);
                return;
            }

            JsonArray array;
            try (BufferedReader reader =
                         new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {

                StringBuilder sb = new StringBuilder(4096);
                String line;
                // readLine drops line breaks, which JSON treats as whitespace between tokens.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // A body whose top level is not an array throws here and reaches the catch with
                // the cache unchanged.
                array = JsonParser.parseString(sb.toString()).getAsJsonArray();
            }

            parse(array);
            System.out.println("[ShardAPI] Geladen: " + ShardCache.size() + " Items");

        } catch (Exception e) {
            System.err.println("[ShardAPI] Fehler: " + e.getMessage());
        } finally {
            if (con != null) con.disconnect();
        }
    }

    private static void parse(JsonArray array) {
        // The rates are collected first and replace the cache only once the whole array is read. An
        // element without "source" or "exchangeRate" throws and keeps the previous rates; a
        // concurrent reader misses rates only during the short refill at the end.
        Map<String, ShardRate> parsed = new LinkedHashMap<>();

        for (JsonElement el : array) {
            JsonObject obj = el.getAsJsonObject();

            String sourceRaw = obj.get("source").getAsString();
            double rate = obj.get("exchangeRate").getAsDouble();

            String sourceKey = normalizeSource(sourceRaw);
            // An equal key overwrites the earlier rate; keys differing only in case also merge
            // once ShardCache upper-cases them.
            parsed.put(sourceKey, new ShardRate(rate));
        }
        ShardCache.clear();
        parsed.forEach(ShardCache::put);
    }

    /**
     * Macht aus:
     * minecraft:player_head[custom_model_data={floats:[454.0f]}, ...]
     * einen stabilen Key der Form:
     * baseId|Anzeigename|Modell
     */
    private static String normalizeSource(String sourceRaw) {
        // Every null or empty source shares the key UNKNOWN, so such entries keep only the last
        // rate.
        if (sourceRaw == null || sourceRaw.isEmpty()) return "UNKNOWN";

        int bracket = sourceRaw.indexOf('[');
        // Without a bracket the whole string is the base id, though both patterns still search the
        // full string.
        String baseId = (bracket >= 0) ? sourceRaw.substring(0, bracket) : sourceRaw;

        // MODEL_DATA matches only a floats list holding exactly one value followed directly by f];
        // a list of several values gives null and the key has no model part.
        String modelRaw = findFirstGroup(MODEL_DATA, sourceRaw);

        // TEXT_DISPLAY takes the first quoted text value anywhere in the string, ends at the next
        // quote and needs at least one character.
        String display = findFirstGroup(TEXT_DISPLAY, sourceRaw);

        // Example: minecraft:player_head[custom_model_data={floats:[454.0f]},name={text:"X"}]
        // yields minecraft:player_head|X|454, stored upper-cased by the cache.
        StringBuilder key = new StringBuilder(baseId);
        // Name zuerst
        if (display != null && !display.isBlank()) {
            key.append('|').append(display.trim());
        }
        // Modell als Absicherung
        if (modelRaw != null) {
            // Only a literal .0 suffix is cut: 454.0 becomes 454, while 454.5 stays.
            String model = modelRaw.endsWith(".0") ? modelRaw.substring(0, modelRaw.length() - 2) : modelRaw;
            key.append('|').append(model);
        }
        return key.toString();
    }

    private static String findFirstGroup(Pattern p, String s) {
        Matcher m = p.matcher(s);
        // Only the first match counts; no match gives null, which normalizeSource treats as an
        // absent part.
        if (!m.find()) return null;
        return m.group(1);
    }

    /**
     * Liest den Text (text + extra) aus einer Chat-Komponente im JSON-Format.
     */
    @SuppressWarnings("unused")
    private static String extractTextFromChatComponentJson(String json) {
        if (json == null || json.isBlank()) return null;

        // Escapes entfernen (minimal)
        String cleaned = json.replace("\\\"", "\"").replace("\\\\", "\\");

        try {
            JsonElement el = JsonParser.parseString(cleaned);
            if (!el.isJsonObject()) return null;

            JsonObject obj = el.getAsJsonObject();
            StringBuilder out = new StringBuilder();

            if (obj.has("text") && obj.get("text").isJsonPrimitive()) {
                out.append(obj.get("text").getAsString());
            }

            // Only direct children of extra are read; nested extra arrays and children without a
            // text primitive are skipped.
            if (obj.has("extra") && obj.get("extra").isJsonArray()) {
                for (JsonElement ex : obj.getAsJsonArray("extra")) {
                    if (!ex.isJsonObject()) continue;
                    JsonObject exo = ex.getAsJsonObject();
                    if (exo.has("text") && exo.get("text").isJsonPrimitive()) {
                        out.append(exo.get("text").getAsString());
                    }
                }
            }

            String res = out.toString().trim();
            // A blank result returns null, just like a parse error or non-object input.
            return res.isEmpty() ? null : res;

        } catch (Exception ignored) {
            return null;
        }
    }
}
