/*
 * Downloads the project's version list once in the background and keeps it as display-ready
 * entries, which client code polls through the getters. fetchIfNeeded starts work only from IDLE.
 * The worker writes entries or errorMessage before it writes the volatile state, so a reader that
 * sees DONE or FAILED also sees the matching data. Neither end state is reset, so a failed fetch
 * is not retried during the run.
 */
package dev.opmod.config;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ChangelogManager {

    private static final String PROJECT_ID = "Yk2rPMtt";
    /**
     * The endpoint can be replaced through the opmod.url.changelog system property.
     */
    private static final String API_URL    = System.getProperty("opmod.url.changelog", "https://api.modrinth.com/v2/project/" + PROJECT_ID + "/version");
    private static final String USER_AGENT = "OPMOD-ChangelogFetcher";
    /**
     * Dates are formatted in the system default time zone, so the shown day can differ between
     * users.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());

    @Environment(EnvType.CLIENT)
    public record VersionEntry(String versionNumber, String displayName, String changelog, String date) {}

    @Environment(EnvType.CLIENT)
    public enum FetchState { IDLE, FETCHING, DONE, FAILED }

    private static volatile FetchState       state        = FetchState.IDLE;
    private static volatile List<VersionEntry> entries   = Collections.emptyList();
    private static volatile String           errorMessage = null;

    public static FetchState        getState()        { return state; }
    public static List<VersionEntry> getEntries()     { return entries; }
    public static String             getErrorMessage(){ return errorMessage; }

    public static void fetchIfNeeded() {
        // Calls made while FETCHING, DONE or FAILED return immediately.
        if (state != FetchState.IDLE) return;
        state = FetchState.FETCHING;
        // runAsync uses the common ForkJoin pool, so the caller never blocks on network I/O.
        CompletableFuture.runAsync(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(API_URL).openConnection();
                conn.setConnectTimeout(5_000);
                conn.setReadTimeout(10_000);
                conn.setRequestProperty("User-Agent", USER_AGENT);
                conn.setRequestProperty("Accept", "application/json");

                // Any non-200 answer becomes an exception and ends in the same FAILED path as I/O
                // and parse errors.
                if (conn.getResponseCode() != 200)
                    throw new RuntimeException("HTTP " + conn.getResponseCode());

                JsonArray arr;
                try (InputStreamReader in = new InputStreamReader(conn.getInputStream())) {
                    arr = new Gson().fromJson(in, JsonArray.class);
                }
                List<VersionEntry> result = new ArrayList<>();

                for (JsonElement el : arr) {
                    JsonObject v    = el.getAsJsonObject();
                    String num      = v.get("version_number").getAsString();
                    // A missing or null name falls back to the version number. version_number and
                    // date_published have no fallback, so one entry lacking them fails the whole
                    // fetch.
                    String name     = v.has("name") && !v.get("name").isJsonNull() ? v.get("name").getAsString() : num;
                    String log      = v.has("changelog") && !v.get("changelog").isJsonNull()
                            ? v.get("changelog").getAsString().trim() : "No changelog.";

                    String iso      = v.get("date_published").getAsString();
                    String date     = DATE_FMT.format(Instant.parse(iso));
                    result.add(new VersionEntry(num, name, log, date));
                }

                entries      = Collections.unmodifiableList(result);
                state        = FetchState.DONE;
            } catch (Exception ex) {
                // getMessage can be null, so FAILED may come with a null message.
                errorMessage = ex.getMessage();
                state        = FetchState.FAILED;
            }
        });
    }
}
