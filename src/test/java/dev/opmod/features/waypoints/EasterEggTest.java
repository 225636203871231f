/*
 * These tests serve an eggs.json from the local server and check how the client fetches, draws,
 * finds and persists the waypoints it lists. drawn() reads the latest "[DRAW]" line the client has
 * printed. reset() serves new data and resets the manager, which refetches, so every test starts
 * with nothing found. Progress is written to PROGRESS, and a separate client process reads it back
 * after a restart.
 */
package dev.opmod.features.waypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.config.ConfigManager;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.host.Host;

/** Easter-egg waypoints: fetched, drawn, found by use, attack or nearness, kept, reset. */
@ExtendWith(InGame.class)
class EasterEggTest {

    /**
     * %s is filled with the list of allowed servers. With "[]", the waypoints are drawn no matter
     * which server the sidebar names.
     */
    static final String EGGS = "{\"active\": true, \"servers\": %s, \"waypoints\": [{\"x\": 10, \"y\": 64, \"z\": -3}, {\"x\": 20, \"y\": 70, \"z\": 5}]}";
    /**
     * Each box spans exactly one block, from the waypoint to the waypoint plus one on every axis.
     */
    static final String BOTH = "[DRAW] easter_egg_waypoint depth=off: box(10,64,-3..11,65,-2) box(20,70,5..21,71,6)";
    static final String SECOND = "[DRAW] easter_egg_waypoint depth=off: box(20,70,5..21,71,6)";
    static final String NOTHING = "[DRAW] nothing";
    static final Path PROGRESS = Client.gameDir().resolve("config/easter_eggs_progress.json");

    @BeforeAll
    static void serve() throws Exception {
        Client.serve("eggs.json", EGGS.formatted("[]"));
    }

    /** The world drawing as last reported. */
    static String drawn() {
        // The one-tick wait lets a frame report its drawing before the output is searched.
        Client.run("wait 1");
        List<String> out = Host.output();
        // The search runs from the end so the newest drawing wins. NOTHING comes back when no draw
        // line exists at all.
        for (int i = out.size() - 1; i >= 0; i--) if (out.get(i).startsWith("[DRAW]")) return out.get(i);
        return NOTHING;
    }

    /** Serves the eggs, resets the progress (which fetches again), waits for the fetch and checks the drawing. */
    static void reset(String eggs, String expected) throws Exception {
        Client.serve("eggs.json", eggs);
        Client.run("join");
        // Only lines printed after this mark count. Without it, an "activeWaypoints = " line from
        // an earlier fetch would end the wait immediately.
        int mark = Host.output().size();
        EasterEggManager.INSTANCE.reset();
        Client.await(() -> Host.output().subList(mark, Host.output().size()).stream().anyMatch(l -> l.startsWith("activeWaypoints = ")));
        assertEquals(expected, drawn());
    }

    @Test
    void fetchedWaypointsAreDrawnAsBoxesWithoutDepthTest() throws Exception {
        Client.run("join");
        Client.await(() -> drawn().equals(BOTH));
    }

    @Test
    void usingOrAttackingABlockNearAWaypointFindsIt() throws Exception {
        reset(EGGS.formatted("[]"), BOTH);
        // squared distance 5 is just out of range, 4 is in
        assertEquals(List.of(), Client.run("use 12 65 -3").stream().filter(l -> l.startsWith("[CHAT]")).toList());
        assertTrue(Client.run("use 12 64 -3").contains("[CHAT] §b§l[OPMOD] §r§aOsterei gefunden! §7(1 übrig)"));
        assertEquals(SECOND, drawn());
        // The found egg is stored in the progress file as its comma-joined coordinates.
        assertTrue(Files.readString(PROGRESS).contains("10,64,-3"));
        // An attack at (21, 71, 5) is 1 + 1 + 0 = 2 away in squared distance from (20, 70, 5), so
        // attacking also finds the egg.
        assertTrue(Client.run("attack 21 71 5").contains("[CHAT] §b§l[OPMOD] §r§aOsterei gefunden! §7(0 übrig)"));
        assertEquals(NOTHING, drawn());
    }

    @Test
    void eggFoundMarksTheNearestWithinFiveBlocksAndResetBringsAllBack() throws Exception {
        reset(EGGS.formatted("[]"), BOTH);
        // (100, 64, 100) is far from both eggs, so onEggFound marks nothing.
        Client.run("pos 100 64 100");
        EasterEggManager.INSTANCE.onEggFound();
        assertEquals(BOTH, drawn());
        // (18.5, 70, 2.5) lies about 2.9 blocks from (20, 70, 5), since 2.25 + 0 + 6.25 = 8.5. The
        // other egg is far beyond five blocks, so only the second egg is marked.
        Client.run("pos 18.5 70 2.5");
        EasterEggManager.INSTANCE.onEggFound();
        assertEquals("[DRAW] easter_egg_waypoint depth=off: box(10,64,-3..11,65,-2)", drawn());

        reset(EGGS.formatted("[]"), BOTH);
        // With no comma left in the file, no coordinate triple remains saved.
        assertFalse(Files.readString(PROGRESS).contains(","));
    }

    @Test
    void nothingOffTheAllowedServersWhenSwitchedOffOrWhenInactive() throws Exception {
        // The current server is not in the allow list, so the drawing stays empty after the fetch.
        reset(EGGS.formatted("[\"Citybuild-1\"]"), NOTHING);
        Client.run("sidebar [\"Server:\", \"Lobby\"]");
        assertEquals(NOTHING, drawn());
        assertFalse(Client.run("use 10 64 -3").stream().anyMatch(l -> l.startsWith("[CHAT]")));
        Client.run("sidebar [\"Server:\", \"Citybuild-1\"]");
        assertEquals(BOTH, drawn());

        // The config switch applies at the next draw without a refetch.
        ConfigManager.setBoolean("waypoints", "enableEasterEggWaypoints", false);
        assertEquals(NOTHING, drawn());
        ConfigManager.setBoolean("waypoints", "enableEasterEggWaypoints", true);
        assertEquals(BOTH, drawn());

        reset("{\"active\": false}", NOTHING);
        assertFalse(Client.run("use 10 64 -3").stream().anyMatch(l -> l.startsWith("[CHAT]")));
    }

    @Test
    void progressIsKeptAcrossARestartAndABrokenFileStartsEmpty() throws Exception {
        Client.serve("eggs.json", EGGS.formatted("[]"));
        // Client.process runs a separate client whose files live under "restart". The progress
        // written here is what the second process picks up.
        List<String> out = Client.process("join", "wait 10", "use 10 64 -3");
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§aOsterei gefunden! §7(1 übrig)"), out.toString());
        out = Client.process("join", "wait 10");
        assertTrue(out.contains(SECOND) && !out.contains(BOTH), out.toString());

        // Cutting the JSON short makes it unparsable. The next start then treats the progress as
        // empty and draws both eggs.
        Files.writeString(Client.gameDir().resolve("restart/config/easter_eggs_progress.json"), "{\"foundEggs\": [");
        out = Client.process("join", "wait 10");
        assertTrue(out.contains(BOTH), out.toString());
    }
}
