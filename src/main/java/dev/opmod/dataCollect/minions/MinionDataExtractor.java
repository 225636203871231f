/*
 * Reduces a minion's display name to the bare name, and records the name and server of the last
 * minion clicked, logging each click.
 */
package dev.opmod.dataCollect.minions;

import dev.opmod.utils.Logger;

import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Merkt sich den zuletzt im Minion-Menü angeklickten Minion und den Server, auf dem das geschah.
 */
@Environment(EnvType.CLIENT)
public final class MinionDataExtractor {

    /** Eckige oder runde Klammern samt Inhalt, z. B. "[Lvl. 5]" oder "(x3)". */
    private static final Pattern BRACKETS = Pattern.compile("\\[[^\\]]*\\]|\\([^)]*\\)");

    /**
     * Only the latest click is kept. Each setLastClicked call overwrites both fields together.
     */
    private static String lastClickedName;
    private static String lastClickedServer;

    private MinionDataExtractor() {}

    /**
     * Keeps only the minion's name: formatting codes are dropped, every bracketed part (a level
     * such as "[Lvl. 5]" or a count such as "(x3)") is removed, and runs of spaces collapse. For
     * example "§6Holzfäller Minion §7[Lvl. 5]" gives "Holzfäller Minion".
     */
    public static String parseMinionNameOnly(class_2561 customName) {
        String plain = class_124.method_539(customName.getString());
        // If stripping the formatting yields null, the method returns an empty string rather than
        // failing on the regex.
        if (plain == null) return "";
        // Bracketed parts are replaced by a space, not by nothing, so the words on either side
        // stay apart. "Holz[x]fäller" becomes "Holz fäller", then the space collapse and the trim
        // tidy up the result.
        return BRACKETS.matcher(plain).replaceAll(" ").replaceAll("\\s+", " ").trim();
    }

    public static void setLastClicked(String name, String server) {
        lastClickedName = name;
        lastClickedServer = server;
        Logger.info("Minion angeklickt: {} auf {}", lastClickedName, lastClickedServer);
    }
}
