/*
 * These tests drive one running game client through command strings passed to Client.run and check
 * the lines it echoes back: debugger prints, tooltips, chat, and rendered pixels. They cover the
 * chat debugger, the backpack preview and hologram on hovered chat items, reading the server name
 * from the sidebar, and recording minion clicks. All tests share the same client, so the
 * connection, open screen and sidebar carry over from one test to the next. @Order(1) keeps the
 * preview test ahead of every "join".
 */
package dev.opmod.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.dataCollect.minions.MinionDataExtractor;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;
import dev.opmod.utils.ServerDetector;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.host.Host;

/** Chat debugger, chat-item preview and hologram, server name, minion clicks. */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChatTest {

    /** A chat line whose hover shows a chest carrying the given custom data and model data. */
    static String itemMessage(String customData, String modelData) {
        // modelData is appended directly after the custom data value. It must therefore be empty
        // or start with a comma; for example ",\"minecraft:custom_model_data\":{...}" adds a
        // second component.
        return "msg {\"text\":\"[Rucksack]\",\"hover_event\":{\"action\":\"show_item\",\"id\":\"minecraft:chest\",\"components\":{"
                + "\"minecraft:custom_data\":" + customData + modelData + "}}}";
    }

    /**
     * The bundle has three entries: a diamond with an id, an entry without an id, and stone whose
     * count "viele" is not a number. The stone entry tests how a broken entry is named.
     */
    static final String BUNDLE = "{\"IWAbilityBundle\":{\"items\":{\"items\":[{\"id\":\"minecraft:diamond\",\"count\":2},"
            + "{\"count\":1},{\"id\":\"minecraft:stone\",\"count\":\"viele\"}]}}}";

    /** The chat line sits 40 px above the bottom: the mouse over its first letters. */
    static final String OVER_LINE = "mouse 10 436";

    @Test
    void debuggerPrintsGameMessagesWithTheirNesting() {
        // The message nests three levels deep and carries several click and hover kinds. The
        // action-bar line afterwards checks that action-bar text is not passed to the debugger.
        List<String> out = Client.run("msg {\"text\":\"A\",\"extra\":[{\"text\":\"B\",\"click_event\":{\"action\":\"suggest_command\","
                + "\"command\":\"/tpa\"},\"extra\":[{\"text\":\"C\",\"hover_event\":{\"action\":\"show_entity\",\"name\":\"Zombie\"},"
                + "\"click_event\":{\"action\":\"open_url\",\"url\":\"https://example.org\"}}]}]}",
                "actionbar Nicht im Debugger");
        // Each depth adds two spaces of indent. A node's text is its own text plus all of its
        // children's, so depth 0 reads "ABC". Only suggest_command prints its action and value;
        // the other hover and click events print as bare class names.
        assertEquals(List.of(
                "[ChatDebug] depth=0 text=\"ABC\" hover=none click=none",
                "[ChatDebug]   depth=1 text=\"BC\" hover=none click=SUGGEST_COMMAND: \"/tpa\"",
                "[ChatDebug]     depth=2 text=\"C\" hover=class_10611 click=class_10608"),
                out.stream().filter(l -> l.startsWith("[ChatDebug] ") && !l.contains("New message")).toList());
        // The action-bar line still reaches the output through its own prefix.
        assertTrue(out.contains("[ACTIONBAR] Nicht im Debugger"));
    }

    @Test
    @Order(1) // before any join: there is no play connection yet
    void hoveredChatItemShowsTheBackpackContentsAndIsCached() {
        // The client is not yet joined, so the preview has to be built without registries.
        List<String> out = Client.run(itemMessage(BUNDLE, ""), "openchat", OVER_LINE);
        // without a play connection the entries are named by their raw ids; one without an id is skipped
        assertEquals(List.of("Chest", "Inhalt:", " • minecraft:diamond", " • minecraft:stone"), Client.tooltip(out));
        // This second look falls within the cache lifetime, so the same raw-id lines come back
        // even though a connection now exists.
        out = Client.run("join", "openchat", OVER_LINE);
        assertEquals(List.of("Chest", "Inhalt:", " • minecraft:diamond", " • minecraft:stone"), Client.tooltip(out));
        // after 800 ms the lines are built again, now with the connection's registries: a broken entry keeps its id
        out = Client.run("wait 20");
        assertEquals(List.of("Chest", "Inhalt:", " • Diamond", " • minecraft:stone"), Client.tooltip(out));

        // An empty items array produces the "Leer" line instead of bullet entries.
        out = Client.run(itemMessage("{\"IWAbilityBundle\":{\"items\":{\"items\":[]}}}", ""), "openchat", OVER_LINE);
        assertEquals(List.of("Chest", "Leer"), Client.tooltip(out));
        // outside the chat screen there is no preview
        out = Client.run("key ESCAPE", Client.chest("Kiste", "{id:\"minecraft:chest\",count:1,components:{\"minecraft:custom_data\":"
                + "{IWAbilityBundle:{items:{items:[]}}}}}"), Client.slot(0));
        // The chest in the container slot carries the same custom data, but its tooltip stays at
        // the item name alone.
        assertEquals(List.of("Chest"), Client.tooltip(out));
    }

    @Test
    void hologramDrawsTheItemAboveTheTooltipWhenItHasModelData() {
        // the colour a chest is drawn in, taken from a chest slot
        Client.run("join", Client.chest("Kiste", "{id:\"minecraft:chest\",count:1}"), "mouse 600 50");
        // The pixel at (355, 182) lies over the first chest slot, which the mouse is not hovering.
        // It gives the exact colour the chest renders in, and the pixel counts below match against
        // it.
        int chest = Host.frameImage().getRGB(355, 182);
        Client.run("key ESCAPE");
        // With no model data, no hologram is drawn, so no chest-coloured pixels appear above the
        // line.
        assertEquals(0, chestPixelsAboveTheLine(itemMessage("{}", ""), chest));
        // Model data given as the custom_model_data component is enough to draw the hologram.
        assertTrue(chestPixelsAboveTheLine(itemMessage("{}", ",\"minecraft:custom_model_data\":{\"floats\":[454.0]}"), chest) > 1000);
        // A CustomModelData key inside custom data is enough as well.
        assertTrue(chestPixelsAboveTheLine(itemMessage("{\"CustomModelData\":1}", ""), chest) > 1000);
    }

    /** Pixels in the chest's colour above the hovered chat line: the item drawn 2.5 times its size. */
    private static int chestPixelsAboveTheLine(String message, int chest) {
        // "wait 2" gives the hologram time to render before the frame is read.
        Client.run(message, "openchat", OVER_LINE, "wait 2");
        BufferedImage frame = Host.frameImage();
        int count = 0;
        // The scan covers x 0 to 159 and y 340 to 429, which lies just above the chat line at y
        // 436. Each pixel that equals the sampled chest colour exactly adds one to the count.
        for (int y = 340; y < 430; y++) for (int x = 0; x < 160; x++) if (frame.getRGB(x, y) == chest) count++;
        // Closing the chat here means the next call starts from a closed chat screen.
        Client.run("key ESCAPE");
        return count;
    }

    @Test
    void serverNameIsTheSidebarLineUnderTheServerLabel() {
        // Before any join, and right after one with no sidebar, the detector reports "unknown".
        assertEquals("unknown", ServerDetector.getCurrentServer());
        Client.run("join");
        assertEquals("unknown", ServerDetector.getCurrentServer());
        // The line after the "Server:" label becomes the name with its colour codes removed.
        Client.run("sidebar [\"§6§lOPSUCHT\", \"§7» Server:\", \"§aCitybuild-1\", \" \"]");
        assertEquals("Citybuild-1", ServerDetector.getCurrentServer());
        // "Servers" is no label; a display name counts first, then team prefix, name and suffix; blank lines drop out
        Client.run("sidebar [\"Servers\", \"Lobby\", {\"name\":\"#1\",\"display\":\"» SERVER «\"}, \" \","
                + " {\"name\":\"§r\",\"prefix\":\"§bFarm\",\"suffix\":\"welt\"}]");
        // The display name "» SERVER «" serves as the label. The blank line after it is skipped,
        // and the next line's prefix, name and suffix ("§bFarm", "§r", "welt") join and strip to
        // "Farmwelt".
        assertEquals("Farmwelt", ServerDetector.getCurrentServer());
        // lines sort by score, highest on top; ties keep their order
        Client.run("sidebar [{\"name\":\"Skyblock\",\"score\":1}, {\"name\":\"Server:\",\"score\":5}, {\"name\":\"Citybuild\",\"score\":1}]");
        // By score the order is Server: (5), then Skyblock (1), then Citybuild (1). Skyblock was
        // listed before Citybuild, so it keeps first place and follows the label.
        assertEquals("Skyblock", ServerDetector.getCurrentServer());
    }

    @Test
    void minionClickRecordsTheIdleMinionsNameAndServer() throws Exception {
        // The idle minion's lore holds the "arbeiten zu schicken" prompt. Its name carries colour
        // codes and a level suffix, and both are gone from the recorded name.
        String idle = "{id:\"minecraft:player_head\",count:1,components:{\"minecraft:custom_name\":\"§6Holzfäller Minion §7[Lvl. 5]\","
                + "\"minecraft:lore\":[\"§7Klicke, um ihn §aarbeiten zu schicken\"]}}";
        // The busy minion's lore says it is working, so clicking it must not change the record.
        String busy = "{id:\"minecraft:player_head\",count:1,components:{\"minecraft:custom_name\":\"Gräber Minion\","
                + "\"minecraft:lore\":[\"§7Arbeitet gerade\"]}}";
        // This minion has no lore and a "(x2)" suffix. It is still recorded, as "Fischer Minion".
        String noLore = "{id:\"minecraft:player_head\",count:1,components:{\"minecraft:custom_name\":\"§bFischer Minion (x2)\"}}";
        Client.run("join", "sidebar [\"Server:\", \"Citybuild-2\"]", Client.chest("Kiste", idle));
        // A chest with any other title is not the minion menu, so the click records nothing. This
        // relies on no earlier test having set the field.
        Client.run("click 355 182");
        assertEquals(null, lastClicked("lastClickedName"));

        // Slots sit 18 px apart along the row, at x = 355, 373 and 391 for the first three.
        Client.run(Client.chest("§8OPSUCHT » Deine Minions", idle, busy, noLore), "click 355 182");
        assertEquals("Holzfäller Minion", lastClicked("lastClickedName"));
        assertEquals("Citybuild-2", lastClicked("lastClickedServer"));
        // Neither the busy minion's slot nor the third slot clicked with the extra argument 1
        // changes the recorded name.
        Client.run("click 373 182", "click 391 182 1");
        assertEquals("Holzfäller Minion", lastClicked("lastClickedName"));
        Client.run("click 391 182");
        assertEquals("Fischer Minion", lastClicked("lastClickedName"));
    }

    private static Object lastClicked(String field) throws Exception {
        // The field is private, so it is read by reflection. Because f.get(null) passes no
        // instance, it works only on static fields.
        Field f = MinionDataExtractor.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }
}
