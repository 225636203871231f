/*
 * Checks several helpers from outside their classes. These are the changelog fetch with its entry
 * mapping and failure reasons, the markdown line formatter, the font pack switch and its resource
 * reloads, and the shorthand number expander. The changelog and font checks go through the running
 * client, file server and host output.
 */
package dev.opmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.config.ChangelogManager;
import dev.opmod.config.MarkdownParser;
import dev.opmod.misc.FontManager;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;
import dev.opmod.utils.NumberParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.host.Host;

/** Changelog fetch and markdown, the font pack switch, number shorthand. */
@ExtendWith(InGame.class)
class HelpersTest {

    /**
     * Serves the given body, or deletes the served file when the body is null, and then forces the
     * private state back to IDLE. Resetting the state lets one test trigger several fetches in a
     * row, and the returned value is the state once the fetch has finished.
     */
    static ChangelogManager.FetchState fetchAgain(String served) throws Exception {
        if (served == null) Files.deleteIfExists(Client.gameDir().resolve("www/changelog.json"));
        else Client.serve("changelog.json", served);
        Field state = ChangelogManager.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, ChangelogManager.FetchState.IDLE);
        ChangelogManager.fetchIfNeeded();
        // Waits until the state leaves FETCHING, which means it has reached DONE or FAILED.
        Client.await(() -> ChangelogManager.getState() != ChangelogManager.FetchState.FETCHING);
        return ChangelogManager.getState();
    }

    @Test
    void changelogIsDoneWithItsVersionsOrFailedWithTheReason() throws Exception {
        // The expected entries show the mapping. The changelog text is trimmed, and a null name
        // falls back to the version number. A null changelog becomes "No changelog.", and the
        // timestamp is shown as day.month.year.
        assertEquals(ChangelogManager.FetchState.DONE, fetchAgain("""
                [{"version_number": "1.2.0", "name": "Version 1.2", "changelog": " ## Neu\\n- **Shardkurse** ",
                  "date_published": "2026-03-01T10:00:00Z"},
                 {"version_number": "1.1.0", "name": null, "changelog": null, "date_published": "2026-01-15T12:00:00Z"}]"""));
        assertEquals(List.of(
                        new ChangelogManager.VersionEntry("1.2.0", "Version 1.2", "## Neu\n- **Shardkurse**", "01.03.2026"),
                        new ChangelogManager.VersionEntry("1.1.0", "1.1.0", "No changelog.", "15.01.2026")),
                ChangelogManager.getEntries());

        // With no file served, the fetch fails and records the HTTP status as its error message.
        assertEquals(ChangelogManager.FetchState.FAILED, fetchAgain(null));
        assertEquals("HTTP 404", ChangelogManager.getErrorMessage());
        // one entry without its date fails the whole fetch
        assertEquals(ChangelogManager.FetchState.FAILED, fetchAgain("[{\"version_number\": \"1.3.0\"}]"));
    }

    @Test
    void markdownLinesBecomeFormattedLines() {
        // "###" gives green, "##" gives yellow bold, and HTML bold tags are dropped. A "- " item
        // gets a dark gray bullet followed by white text, backticks give aqua, and *** gives bold
        // italic.
        assertEquals("§aTitel§r", MarkdownParser.toMinecraft(MarkdownParser.parseLine("### Titel")));
        assertEquals("§e§lNeu§r", MarkdownParser.toMinecraft(MarkdownParser.parseLine("<b>## Neu</b>")));
        assertEquals("§8-§r §fmit §bcode§r und §l§ofett§r", MarkdownParser.toMinecraft(MarkdownParser.parseLine("- mit `code` und ***fett***")));
        // This line covers italic, bold, strikethrough, a link reduced to its text and a dropped
        // emoji. The line starts with white because it is ordinary body text.
        assertEquals("§f§oa§r §lb§r §mc§r Link", MarkdownParser.toMinecraft(MarkdownParser.parseLine("_a_ **b** ~~c~~ [Link](https://x) \u2728")));
        // a marker needs its space
        assertEquals("§f#x", MarkdownParser.toMinecraft(MarkdownParser.parseLine("#x")));
        // A line of only spaces formats to an empty string.
        assertEquals("", MarkdownParser.toMinecraft(MarkdownParser.parseLine("   ")));
        assertTrue(MarkdownParser.isHeading(MarkdownParser.parseLine("# Eins")));
        assertFalse(MarkdownParser.isHeading(MarkdownParser.parseLine("* Eins")));
    }

    @Test
    void fontPackIsSwitchedOnceForEachChange() {
        class_310 client = class_310.method_1551();
        // Starts from the off state. A call with a null client is ignored, so the pack stays off.
        // The second true call and the first false call trigger no reload, so exactly two reloads
        // show up in the resource output.
        FontManager.apply(client, false);
        FontManager.apply(null, true);
        assertFalse(FontManager.isEnabled());
        FontManager.apply(client, true);
        FontManager.apply(client, true);
        assertTrue(FontManager.isEnabled());
        FontManager.apply(client, false);
        assertEquals(List.of("[RESOURCES] reloaded: vanilla, opmod:font_pack", "[RESOURCES] reloaded: vanilla"),
                Host.output().stream().filter(l -> l.startsWith("[RESOURCES]")).toList());
    }

    @Test
    void numberShorthandExpandsOnlyPositiveNumbersWithASuffix() {
        // The suffix may be upper or lower case, and a fractional value is kept, so 1.5555K gives
        // 1555.5. 16.1k must give exactly 16100, not a rounded float.
        assertEquals("2100", NumberParser.expandShorthand("2.1k"));
        assertEquals("1555.5", NumberParser.expandShorthand("1.5555K"));
        assertEquals("16100", NumberParser.expandShorthand("16.1k"));
        assertEquals("3000000", NumberParser.expandShorthand(" 3m "));
        // Surrounding spaces, underscores and a leading dot are accepted, and b multiplies by a
        // billion.
        assertEquals("1000000", NumberParser.expandShorthand("1_000k"));
        assertEquals("500", NumberParser.expandShorthand(".5k"));
        assertEquals("2000000000", NumberParser.expandShorthand("2b"));
        // The method returns null when there is no suffix, for zero or negative values, for
        // non-numeric text, for a result too large to expand, and for blank input.
        assertNull(NumberParser.expandShorthand("5"));
        assertNull(NumberParser.expandShorthand("0k"));
        assertNull(NumberParser.expandShorthand("-1k"));
        assertNull(NumberParser.expandShorthand("abck"));
        assertNull(NumberParser.expandShorthand("99999999999999b"));
        assertNull(NumberParser.expandShorthand(" "));
        // hasShorthandSuffix looks only at the suffix, so "abcK" passes here even though the
        // expander rejects it.
        assertTrue(NumberParser.hasShorthandSuffix("abcK"));
        assertFalse(NumberParser.hasShorthandSuffix("12"));
    }
}
