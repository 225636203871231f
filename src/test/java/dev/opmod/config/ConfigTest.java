/*
 * Drives the config through the real UI and through the API. The UI paths are a screen toggle, the
 * slider, the dropdown, the UI editor drag and the position buttons. The tests then check both the
 * in-memory store and the saved JSON. The store and the file are shared across tests, so each test
 * restores what it changed, either at the end or in a finally block. The click coordinates assume
 * an 854x480 window.
 */
package dev.opmod.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.opmarkt.MarketCache;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;
import dev.opmod.ui.HUDOverlay;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.host.Host;

/** The config store, the config screen (key O), the UI editor (key U) and the HUD. */
@ExtendWith(InGame.class)
class ConfigTest {

    // Points on the config screen at 854x480: sidebar rows, first toggle, buttons, slider, dropdown.
    static final String TAB_JOBTRACKER = "click 200 129";
    /**
     * These points are pixel positions on the config screen, so they break if the screen layout
     * changes.
     */
    static final String TAB_TOOLTIP = "click 200 173";
    static final String FIRST_TOGGLE = "click 315 125";

    @BeforeAll
    static void serve() throws Exception {
        // Serves one STONE buy price, so MarketCache fills up. The first test waits for the cache
        // before toggling, so the missing price line can only come from the toggle.
        Client.serve("market.json", "{\"blocks\": {\"STONE\": [{\"orderSide\": \"BUY\", \"price\": 2.5}]}}");
    }

    @Test
    void toggleInTheConfigScreenSavesAndSwitchesTheMarketTooltip() throws Exception {
        Client.await(() -> MarketCache.size() > 0);
        List<String> out = Client.run("join", "key O", "wait 1", TAB_TOOLTIP, FIRST_TOGGLE);
        assertTrue(out.contains("[SCREEN] ConfigScreen \"OPMOD Einstellungen\""), out.toString());
        try {
            assertFalse(ConfigManager.get().tooltip.enableMarketValue);
            // Pretty printing puts a space after the colon, and the match relies on that exact
            // text.
            assertTrue(Files.readString(ConfigManager.getConfigPath()).contains("\"enableMarketValue\": false"));
            out = Client.run("key ESCAPE", Client.chest("Kiste", "{id:\"minecraft:stone\",count:1}"), Client.slot(0));
            // With market value disabled, the stone tooltip shows only the item name.
            assertEquals(List.of("Stone"), Client.tooltip(out));
        } finally {
            // setBoolean saves as well, so both the store and the file return to the default.
            ConfigManager.setBoolean("tooltip", "enableMarketValue", true);
        }
    }

    @Test
    void uiEditorDragSavesTheSnappedPositionAndTheHudDrawsThere() throws Exception {
        ConfigManager.setBoolean("jobtracker", "showHUD", true);
        Client.run("join", "key U", "wait 2");
        Client.xdotool("mousemove", "--window", "WINDOW", "50", "50");
        Client.run("wait 2");
        Client.xdotool("mousedown", "1");
        Client.run("wait 2");
        // Moves in 100-pixel steps with a wait after each one, so the editor sees a series of drag
        // events rather than a single jump.
        for (int x = 100; x <= 300; x += 100) {
            Client.xdotool("mousemove", "--window", "WINDOW", String.valueOf(x), "60");
            Client.run("wait 1");
        }
        Client.xdotool("mouseup", "1");
        Client.run("wait 2", "key ESCAPE");
        // grabbed 42 px into the box: x = 300 - 42 stays, y = 18 is within 20 px of the top and snaps to 8
        assertEquals(258, ConfigManager.get().jobTracker.hudX);
        assertEquals(8, ConfigManager.get().jobTracker.hudY);
        assertTrue(Files.readString(ConfigManager.getConfigPath()).contains("\"hudX\": 258"));
        // x 200 lies left of the dropped box and x 260 lies inside it, since the box now starts at
        // 258. The background fill makes the two pixels differ.
        int sky = Host.frameImage().getRGB(200, 10);
        assertNotEquals(sky, Host.frameImage().getRGB(260, 10));
    }

    @Test
    void keyApiAndConfigObjectAreOneStoreThatSurvivesARestart() {
        // One change goes through the key API and one through the object. Each is then read back
        // through the other path. save and init re-read the file to prove it persists.
        ConfigManager.setBoolean("general", "signProtection", true);
        ConfigManager.get().jobTracker.bgOpacity = 77;
        assertTrue(ConfigManager.get().general.signProtection);
        assertEquals(77, ConfigManager.getInt("jobtracker", "bgOpacity", 0));
        ConfigManager.save();
        ConfigManager.init();
        assertTrue(ConfigManager.getBoolean("general", "signProtection", false));
        assertEquals(77, ConfigManager.get().jobTracker.bgOpacity);
        // an unknown key gives the caller's default and stores nothing
        ConfigManager.setInt("jobtracker", "x", 5);
        assertEquals(3, ConfigManager.getInt("jobtracker", "x", 3));
        // Restores the defaults, and the setters save them back to the file.
        ConfigManager.setBoolean("general", "signProtection", false);
        ConfigManager.setInt("jobtracker", "bgOpacity", 53);
    }

    @Test
    void missingOrBrokenFileGivesTheDefaults() throws Exception {
        // Covers both fallback paths in init: no file at all, and truncated JSON that fails to
        // parse.
        Files.deleteIfExists(ConfigManager.getConfigPath());
        ConfigManager.init();
        assertDefaults();
        Files.writeString(ConfigManager.getConfigPath(), "{\"tooltip\": {\"enableMarketValue\": ");
        ConfigManager.init();
        assertDefaults();
    }

    private static void assertDefaults() {
        OPMODConfig c = ConfigManager.get();
        assertTrue(c.waypoints.enableEasterEggWaypoints);
        assertFalse(c.inventory.reiHideVanillaItems);
        assertTrue(c.tooltip.enableMarketValue);
        assertEquals(8, c.jobTracker.hudX);
        assertEquals(8, c.jobTracker.hudY);
        assertEquals(53, c.jobTracker.bgOpacity);
    }

    @Test
    void sliderSavesOnReleaseAndDropdownOnEachToggle() {
        // While the knob is held and dragged from 372 to 330, the value stays 53. Only the release
        // stores it, and the test expects 20.
        Client.run("join", "key O", "wait 1", TAB_JOBTRACKER, "press 372 223", "mouse 330 223");
        assertEquals(53, ConfigManager.get().jobTracker.bgOpacity);
        Client.run("release 330 223");
        assertEquals(20, ConfigManager.get().jobTracker.bgOpacity);

        // Opens the dropdown and clicks the showJob entry, which is saved on that click. The next
        // clicks turn it back on and click away from the dropdown.
        Client.run("click 368 267", "click 330 290");
        assertFalse(ConfigManager.getBoolean("jobtracker", "showJob", true));
        Client.run("click 330 290", "click 600 380");
        assertTrue(ConfigManager.get().jobTracker.showJob);
        ConfigManager.setInt("jobtracker", "bgOpacity", 53);
    }

    @Test
    void positionButtonsOpenTheEditorAndResetTheHud() {
        // a HUD loaded at the right edge draws its lines right-aligned, and left-aligned once reset to 8,8
        ConfigManager.setBoolean("jobtracker", "showHUD", true);
        // Both the config value and HUDOverlay.x are set, because HUDOverlay reads the config only
        // when its class loads. At x 700 right-aligned text ends at 700 + 140 - 4 = 836, and no
        // text should start at 704.
        ConfigManager.setInt("jobtracker", "hudX", 700);
        HUDOverlay.x = 700;
        HUDOverlay.y = 8;
        Client.run("join", "wait 1");
        boolean loadedRightAligned = hudTextInFirstRow(818, 836) && !hudTextInFirstRow(704, 722);
        // The reset button sets both the stored hudX and HUDOverlay.x back to 8.
        Client.run("key O", "wait 1", TAB_JOBTRACKER, "click 420 170");
        assertTrue(loadedRightAligned);
        assertEquals(8, ConfigManager.get().jobTracker.hudX);
        assertEquals(8, HUDOverlay.x);
        Client.run("key ESCAPE", "wait 1");
        // After the reset, left-aligned text starts at 8 + 4 = 12, and nothing should reach the
        // right edge at 8 + 140 - 4 = 144.
        assertTrue(hudTextInFirstRow(12, 30) && !hudTextInFirstRow(126, 144));
        Client.run("key O", "wait 1", TAB_JOBTRACKER);
        // The other position button opens the UI editor.
        List<String> out = Client.run("click 341 170");
        assertEquals(List.of("[SCREEN] UIEditorScreen \"UI Editor\""), out);
    }

    /** Whether white HUD text is drawn between x1 and x2 in the HUD's first row (y 12..20). */
    private static boolean hudTextInFirstRow(int x1, int x2) {
        BufferedImage frame = Host.frameImage();
        // The band from y 12 to 20 is the first row of a HUD at y 8 with 4 pixels of padding. Any
        // pure white pixel in the band counts as text.
        for (int y = 12; y < 21; y++) for (int x = x1; x < x2; x++) if (frame.getRGB(x, y) == 0xFFFFFFFF) return true;
        return false;
    }

    @Test
    void doneAndCloseReturnToThePreviousScreen() {
        // The config screen is opened on top of the chat screen. Both Done and the close button
        // return to that chat screen, its parent.
        List<String> out = Client.run("join", "openchat", "screen dev.opmod.config.ConfigScreen", "click 661 420");
        assertEquals("[SCREEN] class_408 \"Chat\"", out.get(out.size() - 1));
        out = Client.run("screen dev.opmod.config.ConfigScreen", "click 703 57");
        assertEquals("[SCREEN] class_408 \"Chat\"", out.get(out.size() - 1));
    }
}
