package dev.opmod.items;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the shared item list and downloads it on startup.
 *
 * <p>Download order:
 * <ol>
 *   <li>Remote GitHub raw URL         → saved to local cache on success</li>
 *   <li>Local cache file              → loaded on remote failure</li>
 * </ol>
 *
 * If remote fails, a retry is scheduled after {@value RETRY_INTERVAL_MS} ms (10 min).
 */
@Environment(EnvType.CLIENT)
public final class ItemRepository {

    /**
     * Any redirect is followed, so the final URL may differ from this one.
     */
    private static final String REMOTE_URL = System.getProperty("opmod.url.items",
            "https://raw.githubusercontent.com/example-user/opmod/main/items.json");

    /** How long to wait before retrying a failed remote download (10 minutes). */
    private static final long RETRY_INTERVAL_MS = 10 * 60 * 1000L;

    private static final Logger LOGGER = LoggerFactory.getLogger("opmod/ItemRepository");
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    /**
     * Resolved once, when the class loads; the temporary file written by saveToLocalCache sits
     * beside it.
     */
    private static final Path LOCAL_CACHE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("opmod_items_cache.json");
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(8))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();
    /**
     * One daemon thread runs every load and retry in turn, so attemptLoad never overlaps itself
     * and never keeps the JVM alive at exit.
     */
    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "opmod-item-loader");
                t.setDaemon(true);
                return t;
            });

    /** Currently loaded items — replaced atomically after download. */
    private static volatile List<ItemEntry> entries = Collections.emptyList();
    /** Fast lookup for hash membership check (written at load time, not per-item). */
    private static volatile Set<String> knownHashes = ConcurrentHashMap.newKeySet();
    /** Whether a successful load has occurred at least once. */
    private static final AtomicBoolean loaded = new AtomicBoolean(false);
    /** Timestamp of the last download attempt. */
    private static volatile long lastAttemptMs = 0;

    private ItemRepository() {}

    /** Call once on mod init. Non-blocking — starts background download. */
    public static void init() {
        // Calling this twice queues two loads. The second returns early if the first succeeded,
        // but two failures start two separate retry chains.
        SCHEDULER.execute(ItemRepository::attemptLoad);
    }

    /** Returns the current item list (may be empty if not yet loaded). */
    public static List<ItemEntry> getEntries() {
        return entries;
    }

    /** Returns true if the hash matches a known item. O(1). */
    public static boolean isKnownHash(String hash) {
        return knownHashes.contains(hash);
    }

    /** Returns true once the list has been loaded at least once (online or from cache). */
    public static boolean isLoaded() {
        return loaded.get();
    }

    // ── internal ────────────────────────────────────────────────────────────────

    private static void attemptLoad() {
        // Retries clear this flag first, so it only stops extra queued loads after a success.
        if (loaded.get()) return; // already loaded, nothing to do

        lastAttemptMs = System.currentTimeMillis();
        LOGGER.info("Attempting to download item list from remote...");

        // A remote success schedules nothing more; no later download happens.
        if (tryLoadRemote()) return;

        LOGGER.warn("Remote download failed. Trying local cache...");
        if (tryLoadLocal()) {
            // Local cache loaded but remote failed — schedule a retry.
            scheduleRetry();
            return;
        }

        // Both failed. Still schedule a retry so we try again later.
        LOGGER.warn("Local cache missing or invalid. Scheduling retry in {} min.", RETRY_INTERVAL_MS / 60_000);
        scheduleRetry();
    }

    private static boolean tryLoadRemote() {
        // Every failure, including bad JSON or a timeout, becomes false so attemptLoad falls back
        // to the cache.
        try {
            HttpRequest req = HttpRequest.newBuilder(URI.create(REMOTE_URL))
                    .timeout(Duration.ofSeconds(15))
                    .header("User-Agent", "opmod/ItemRepository (Fabric)")
                    .GET()
                    .build();

            HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
            // Only exactly 200 counts as success; redirects have already been followed by the
            // client.
            if (res.statusCode() != 200) {
                LOGGER.warn("Remote returned HTTP {}", res.statusCode());
                return false;
            }

            ItemsFile file = GSON.fromJson(res.body(), ItemsFile.class);
            // An empty list counts as failure, so an empty remote file never replaces loaded
            // entries or overwrites the cache.
            if (file == null || file.items == null || file.items.isEmpty()) {
                LOGGER.warn("Remote JSON is empty or malformed.");
                return false;
            }

            // Entries are applied before saving; a failed save is only logged and the load still
            // counts as a success.
            applyEntries(file);
            saveToLocalCache(res.body());
            LOGGER.info("Loaded {} items from remote.", file.items.size());
            return true;

        } catch (Exception e) {
            LOGGER.warn("Remote download error: {}", e.getMessage());
            return false;
        }
    }

    private static boolean tryLoadLocal() {
        // A missing cache is a silent miss, with no warning logged.
        if (!Files.isRegularFile(LOCAL_CACHE)) return false;
        try {
            String json = Files.readString(LOCAL_CACHE, StandardCharsets.UTF_8);
            ItemsFile file = GSON.fromJson(json, ItemsFile.class);
            if (file == null || file.items == null || file.items.isEmpty()) return false;
            applyEntries(file);
            LOGGER.info("Loaded {} items from local cache.", file.items.size());
            return true;
        } catch (Exception e) {
            LOGGER.warn("Local cache read error: {}", e.getMessage());
            return false;
        }
    }

    private static void applyEntries(ItemsFile file) {
        // A read-only view over the list Gson built for this call; nothing else holds that list.
        List<ItemEntry> snapshot = Collections.unmodifiableList(file.items);
        Set<String> hashes = ConcurrentHashMap.newKeySet(snapshot.size());
        for (ItemEntry e : snapshot) {
            // Null hashes are skipped because a concurrent key set rejects null.
            if (e.hash != null) hashes.add(e.hash);
        }
        // Swap in the new snapshot.
        entries = snapshot;
        // The two fields are set separately, so a reader can briefly see the new list with the old
        // hash set.
        knownHashes = hashes;
        loaded.set(true);
    }

    private static void saveToLocalCache(String rawJson) {
        try {
            Files.createDirectories(LOCAL_CACHE.getParent());
            // The JSON is written to a temporary file and then moved, so a crash mid-write leaves
            // the previous cache intact.
            Path tmp = LOCAL_CACHE.resolveSibling(LOCAL_CACHE.getFileName() + ".tmp");
            Files.writeString(tmp, rawJson, StandardCharsets.UTF_8);
            try {
                Files.move(tmp, LOCAL_CACHE,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                // Fallback when the filesystem cannot move atomically
                // (AtomicMoveNotSupportedException is an IOException).
                Files.move(tmp, LOCAL_CACHE, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            LOGGER.warn("Could not save local cache: {}", e.getMessage());
        }
    }

    private static void scheduleRetry() {
        SCHEDULER.schedule(() -> {
            LOGGER.info("Retrying item list download...");
            // Reset loaded flag so attemptLoad proceeds.
            loaded.set(false);
            attemptLoad();
        }, RETRY_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }
}
