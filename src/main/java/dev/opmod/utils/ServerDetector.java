package dev.opmod.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_8646;
import net.minecraft.class_9013;
import net.minecraft.class_9015;

/**
 * Utility to extract the current server name from the scoreboard sidebar.
 * Saves all lines with their score to find the correct order (highest score = top).
 */
@Environment(EnvType.CLIENT)
public class ServerDetector {
    public static final String UNKNOWN_SERVER = "unknown";

    /** Line with sorting information (score from the sidebar objective). */
    @Environment(EnvType.CLIENT)
    private record SidebarEntry(String text, int score) {}

    /**
     * Extracts the server name from the sidebar: the line directly below
     * a line that reads "Server".
     *
     * @return Server name or UNKNOWN_SERVER
     */
    public static String getCurrentServer() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return UNKNOWN_SERVER;
        }

        class_269 scoreboard = client.field_1687.method_8428();
        // Without an objective in this slot there is no sidebar to read.
        class_266 objective = scoreboard.method_1189(class_8646.field_45157);
        if (objective == null) {
            return UNKNOWN_SERVER;
        }

        List<SidebarEntry> entries = new ArrayList<>();
        for (class_9015 holder : scoreboard.method_1178()) {
            class_9013 score = scoreboard.method_55430(holder, objective);
            // Holders with no score for this objective are skipped.
            if (score == null) {
                continue;
            }
            String displayText = getFullDisplayText(scoreboard, holder);
            if (displayText == null || displayText.isBlank()) {
                continue;
            }
            entries.add(new SidebarEntry(displayText, score.method_55397()));
        }

        // Highest score first matches the top-to-bottom order of the sidebar. Ties keep their scan
        // order because List.sort is stable.
        entries.sort(Comparator.comparingInt(SidebarEntry::score).reversed());

        // The loop stops one short of the end so the line below always exists. A label followed by
        // a blank line lets the search go on to a later label.
        for (int i = 0; i < entries.size() - 1; i++) {
            if (isServerLabel(entries.get(i).text())) {
                String value = entries.get(i + 1).text().trim();
                if (!value.isBlank()) {
                    return value;
                }
            }
        }

        return UNKNOWN_SERVER;
    }

    /**
     * Assembles the full sidebar line (display name, or holder name with team prefix and suffix).
     * Removes color codes so we can do a clean comparison.
     */
    private static String getFullDisplayText(class_269 scoreboard, class_9015 holder) {
        // Order of precedence: the display name, then team prefix + name + suffix, then the bare
        // name. Returns null when all of them are blank.
        if (holder.method_5476() != null) {
            String display = class_124.method_539(holder.method_5476().getString());
            if (display != null && !display.isBlank()) {
                return display.trim();
            }
        }

        String holderName = holder.method_5820();
        class_268 team = scoreboard.method_1164(holderName);
        if (team != null) {
            String prefix = team.method_1144() != null ? class_124.method_539(team.method_1144().getString()) : "";
            String suffix = team.method_1136() != null ? class_124.method_539(team.method_1136().getString()) : "";
            String name = class_124.method_539(holderName);
            String full = ( (prefix != null ? prefix : "") + (name != null ? name : "") + (suffix != null ? suffix : "") );
            if (!full.isBlank()) {
                return full.trim();
            }
        }

        String raw = class_124.method_539(holderName);
        return raw != null && !raw.isBlank() ? raw.trim() : null;
    }

    /**
     * Checks if the line is a "Server" label (without special characters).
     */
    private static boolean isServerLabel(String line) {
        // Everything but ASCII letters is dropped, so "» Server:" matches but "Servers" does not.
        return line.replaceAll("[^a-zA-Z]", "").equalsIgnoreCase("server");
    }

    /**
     * Returns the server name or a fallback if unknown.
     */
    public static String getCurrentServerOrFallback(String fallback) {
        // Each call rescans the whole scoreboard.
        String s = getCurrentServer();
        return UNKNOWN_SERVER.equals(s) ? fallback : s;
    }

    /**
     * Checks if the current server is known.
     */
    public static boolean isServerKnown() {
        return !UNKNOWN_SERVER.equals(getCurrentServer());
    }
}
