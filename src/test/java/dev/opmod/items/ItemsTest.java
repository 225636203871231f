/*
 * These tests cover the item list downloaded at start and cached to disk, the REI entries built
 * from it, and the capture keys. Key K saves every new item in an open container, and key L saves
 * the hovered one. Captured items go to CAPTURED with a SHA-256 hash of their SNBT. An item is
 * "new" when its hash appears neither in the list nor in that file, so list() builds served lists
 * with the same hashing. Filtered decoration and navigation items are never saved, and known items
 * get a marker line in their tooltip.
 */
package dev.opmod.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.opmod.config.ConfigManager;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Capture keys K and L, the item list with its cache and marker, and the REI entries. */
@ExtendWith(InGame.class)
class ItemsTest {

    /**
     * KNOWN appears in the served list, so capture treats it as known.
     */
    static final String KNOWN = "{components:{\"minecraft:custom_name\":\"§6Bekannt\"},count:1,id:\"minecraft:paper\"}";
    static final String BLOCK = "{count:1,id:\"minecraft:diamond_block\"}";
    static final String NAMED = "{components:{\"minecraft:custom_name\":\"§bSeelenstein\",\"minecraft:lore\":[\"§7Selten\"]},count:1,id:\"minecraft:diamond\"}";
    /**
     * A pane whose name is a single space counts as decoration and is filtered.
     */
    static final String PANE = "{id:\"minecraft:white_stained_glass_pane\",count:1,components:{\"minecraft:custom_name\":\" \"}}";
    /**
     * BACK and NEXT count as navigation items and are filtered, whatever the case of their names.
     */
    static final String BACK = "{id:\"minecraft:arrow\",count:1,components:{\"minecraft:custom_name\":\"§7Zurück\"}}";
    static final String NEXT = "{id:\"minecraft:spectral_arrow\",count:1,components:{\"minecraft:custom_name\":\"WEITER\"}}";
    /**
     * STONE goes into the chest twice to show that a duplicate is saved only once.
     */
    static final String STONE = "{count:5,id:\"minecraft:stone\"}";
    /**
     * A pane with a real name is not filtered, and it is saved as "Deko".
     */
    static final String NAMED_PANE = "{id:\"minecraft:black_stained_glass_pane\",count:1,components:{\"minecraft:custom_name\":\"Deko\"}}";

    static final Path CAPTURED = Client.gameDir().resolve("config/opmod_captured_items.json");

    @BeforeAll
    static void serve() throws Exception {
        // The served list has four entries: KNOWN, a blank SNBT, a stone whose count is not a
        // number, and BLOCK.
        Client.serve("items.json", list(KNOWN, "", "{id:\"minecraft:stone\",count:\"x\"}", BLOCK));
    }

    /** An items.json with one entry per SNBT, hashed as the capture hashes. */
    static String list(String... snbts) throws Exception {
        // Every entry gets the same displayName. The names the REI lines show therefore come from
        // the SNBT, not from this field.
        JsonArray items = new JsonArray();
        for (String snbt : snbts) {
            JsonObject e = new JsonObject();
            e.addProperty("hash", sha256(snbt));
            e.addProperty("snbt", snbt);
            e.addProperty("displayName", "Eintrag");
            items.add(e);
        }
        JsonObject file = new JsonObject();
        file.add("items", items);
        return file.toString();
    }

    /** Lowercase SHA-256 hex, as the capture hashes an item's SNBT. */
    static String sha256(String snbt) throws Exception {
        // This is the hex digest of the SNBT's UTF-8 bytes; for example, two identical SNBT
        // strings give identical hashes. That is how a capture matches entries against the list
        // and the file.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(snbt.getBytes(StandardCharsets.UTF_8)));
    }

    static List<String> captured() throws Exception {
        List<String> names = new ArrayList<>();
        // Each saved entry must carry a hash that matches its own SNBT, plus itemId and
        // capturedAt. The names come back in file order.
        for (var e : JsonParser.parseString(Files.readString(CAPTURED)).getAsJsonObject().getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            assertEquals(sha256(o.get("snbt").getAsString()), o.get("hash").getAsString());
            assertTrue(o.has("itemId") && o.has("capturedAt"));
            names.add(o.get("displayName").getAsString());
        }
        return names;
    }

    @Test
    void listIsDownloadedAtStartAndCached() throws Exception {
        Client.await(ItemRepository::isLoaded);
        // All four entries count, including the blank one and the broken one.
        assertEquals(4, ItemRepository.getEntries().size());
        // The cache file appears some time after loading, so the test waits for it.
        Client.await(() -> Files.exists(Client.gameDir().resolve("config/opmod_items_cache.json")));
        assertTrue(Files.readString(Client.gameDir().resolve("config/opmod_items_cache.json")).contains("§6Bekannt"));
    }

    @Test
    void reiShowsTheListEntriesAndHidesVanillaWhenSet() {
        Client.await(ItemRepository::isLoaded);
        List<String> out = Client.run("join", "rei");
        // blank SNBT is skipped and the broken one fails to decode: two of four entries are added
        assertTrue(out.contains("[REI] §6Bekannt (minecraft:paper)"), out.toString());
        // "Diamond Block" appears twice: once as the list entry and once as the vanilla item.
        assertEquals(2, out.stream().filter(l -> l.equals("[REI] Diamond Block (minecraft:diamond_block)")).count());
        try {
            ConfigManager.setBoolean("inventory", "reiHideVanillaItems", true);
            out = Client.run("join", "rei");
            // The first two output lines are skipped. With vanilla items hidden, only the two
            // decodable list entries remain.
            assertEquals(List.of("[REI] 2 entries", "[REI] §6Bekannt (minecraft:paper)", "[REI] Diamond Block (minecraft:diamond_block)"),
                    out.subList(2, out.size()));
        } finally {
            // The config is shared by every test, so the setting is restored even if an assertion
            // fails.
            ConfigManager.setBoolean("inventory", "reiHideVanillaItems", false);
        }
    }

    @Test
    void captureAllSavesTheChestsNewItemsOnly() throws Exception {
        Client.await(ItemRepository::isLoaded);
        // Deleting the file first makes the count start from nothing already captured.
        Files.deleteIfExists(CAPTURED);
        // The container command's JSON is parsed so that one extra slot can be added by hand.
        JsonObject chest = JsonParser.parseString(Client.chest("Kiste", NAMED, PANE, BACK, NEXT, STONE, STONE, NAMED_PANE, KNOWN)
                .substring("container ".length())).getAsJsonObject();
        // slot 30 lies in the player's inventory, which is not scanned
        chest.getAsJsonObject("items").addProperty("30", "{id:\"minecraft:chest\",count:1}");
        List<String> out = Client.run("join", "container " + chest, "wait 5", "key K");
        // The three new items are NAMED, STONE once, and NAMED_PANE. PANE, BACK and NEXT are
        // filtered, and KNOWN is already in the list.
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§a3 neue Items gespeichert."), out.toString());
        assertEquals(List.of("Seelenstein", "Stone", "Deko"), captured());

        // a second press within 200 ms is dropped; a later one finds only what the file holds
        out = Client.run("wait 5", "key K", "key K");
        // Only one K press is handled. It finds all three items already in the file, so zero are
        // saved.
        assertEquals(List.of("[CHAT] §b§l[OPMOD] §r§a0 neue Items gespeichert."), out.stream().filter(l -> l.startsWith("[CHAT]")).toList());
        assertEquals(3, captured().size());
    }

    @Test
    void captureAllWithNothingNewOrNoContainer() {
        Client.await(ItemRepository::isLoaded);
        // KNOWN is known and PANE is filtered, so nothing is left to save.
        List<String> out = Client.run("join", Client.chest("Kiste", KNOWN, PANE), "wait 5", "key K");
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§eAlle Items bereits bekannt oder kein neues Item gefunden."), out.toString());
        // After ESCAPE no container is open, so K reports that instead of scanning.
        out = Client.run("key ESCAPE", "wait 5", "key K", "wait 1");
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§cKein Container-GUI offen."), out.toString());
    }

    @Test
    void captureHoveredItemAndItsMessages() throws Exception {
        Client.await(ItemRepository::isLoaded);
        // The capture file is unparsable JSON.
        Files.writeString(CAPTURED, "{\"items\": [");
        List<String> out = Client.run("join", Client.chest("Kiste", NAMED, PANE, KNOWN), "wait 5", Client.slot(0), "key L");
        // the broken file is kept, and nothing is reported as saved
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§cItems konnten nicht gespeichert werden."), out.toString());
        assertEquals("{\"items\": [", Files.readString(CAPTURED));
        Files.delete(CAPTURED);
        // After the file is deleted, the same hovered slot 0 saves.
        out = Client.run("wait 5", "key L");
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§aItem gespeichert: §fSeelenstein"), out.toString());
        assertEquals(List.of("Seelenstein"), captured());
        // Slot 1 is the filtered pane, slot 2 is the known item, and mouse (600, 100) is over no
        // slot. The known item's message gives its name without colour codes, "Bekannt".
        out = Client.run("wait 5", Client.slot(1), "key L", "wait 5", Client.slot(2), "key L", "wait 5", "mouse 600 100", "key L");
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§cDieses Item wird gefiltert (Deko/Nav)."), out.toString());
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§eItem bereits bekannt: Bekannt"), out.toString());
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§cKein Item unter dem Mauszeiger."), out.toString());
        // a known item's tooltip carries the marker
        assertTrue(Client.tooltip(out).contains("§aBereits erfasst"), out.toString());
        out = Client.run("key ESCAPE", "wait 5", "key L", "wait 1");
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§cKein Container-GUI offen."), out.toString());
    }

    @Test
    void capturedFileServedAsListMarksItemsAfterARestartAndTheCacheStandsIn() throws Exception {
        Client.await(ItemRepository::isLoaded);
        Files.deleteIfExists(CAPTURED);
        // The emerald is new, so it lands in the capture file.
        Client.run("join", Client.chest("Kiste", "{id:\"minecraft:emerald\",count:3}"), "wait 5", "key K");
        // The capture file has the same items, hash and snbt layout as the list, so it can be
        // served as the list itself.
        Client.serve("items.json", Files.readString(CAPTURED));
        String hover = Client.chest("Kiste", "{id:\"minecraft:emerald\",count:3}");
        // A fresh process loads the served list at start. The emerald's tooltip then carries the
        // marker because its hash is in that list.
        List<String> out = Client.process("wait 20", "join", hover, Client.slot(0), "wait 2");
        assertTrue(out.contains("[TOOLTIP] §aBereits erfasst"), out.toString());

        // an empty list counts as a failed download: the cache the last start saved stands in
        Client.serve("items.json", "{\"items\": []}");
        // Here the list is empty, but the marker still shows, because the cache written at the
        // previous start supplies the emerald.
        out = Client.process("wait 20", "join", hover, Client.slot(0), "wait 2");
        assertTrue(out.contains("[TOOLTIP] §aBereits erfasst"), out.toString());
    }
}
