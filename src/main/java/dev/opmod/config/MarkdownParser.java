/*
 * Turns one line of Markdown-like text into a tag plus text carrying § formatting codes. parseLine
 * strips HTML tags, classifies the line by its prefix and runs applyInline on the rest.
 * toMinecraft then adds each tag's colors.
 */
package dev.opmod.config;

import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class MarkdownParser {

    private static final Pattern BOLD_ITALIC  = Pattern.compile("\\*\\*\\*(.+?)\\*\\*\\*");
    private static final Pattern BOLD         = Pattern.compile("\\*\\*(.+?)\\*\\*");
    private static final Pattern ITALIC_STAR  = Pattern.compile("\\*(.+?)\\*");
    private static final Pattern ITALIC_UNDER = Pattern.compile("_(.+?)_");
    private static final Pattern STRIKE       = Pattern.compile("~~(.+?)~~");
    private static final Pattern CODE         = Pattern.compile("`(.+?)`");
    private static final Pattern MD_LINK      = Pattern.compile("\\[([^]]+)]\\([^)]+\\)");
    private static final Pattern HTML_TAG     = Pattern.compile("<[^>]+>");
    /**
     * Keeps printable ASCII, U+00C0 to U+024F and the § sign; emoji, bullets and curly quotes are
     * removed.
     */
    private static final Pattern NON_RENDERABLE = Pattern.compile("[^\\x20-\\x7E\\u00C0-\\u024F\\u00A7]");

    @Environment(EnvType.CLIENT)
    public record ParsedLine(String tag, String text) { }

    public static ParsedLine parseLine(String raw) {
        String line = HTML_TAG.matcher(raw.strip()).replaceAll("").strip();
        if (line.isEmpty()) return new ParsedLine("empty", "");
        if (line.startsWith("### ")) return new ParsedLine("h3",  applyInline(line.substring(4)));
        if (line.startsWith("## "))  return new ParsedLine("h2",  applyInline(line.substring(3)));
        if (line.startsWith("# "))   return new ParsedLine("h1",  applyInline(line.substring(2)));
        // Only "- " or "* " at the start marks a list item. The earlier strip removes nesting
        // indentation.
        if (line.matches("^[-*] .+")) return new ParsedLine("li", applyInline(line.substring(2)));
        return new ParsedLine("text", applyInline(line));
    }

    private static String applyInline(String s) {
        // Links are cut down to their label before emphasis runs, so underscores or asterisks
        // inside a URL cannot turn into formatting.
        s = MD_LINK.matcher(s).replaceAll("$1");
        s = HTML_TAG.matcher(s).replaceAll("");
        // The longest marker must go first; run in another order, BOLD or ITALIC_STAR would take
        // part of "***x***" and leave stray asterisks.
        s = BOLD_ITALIC.matcher(s).replaceAll("§l§o$1§r");
        s = BOLD.matcher(s).replaceAll("§l$1§r");
        s = ITALIC_STAR.matcher(s).replaceAll("§o$1§r");
        s = ITALIC_UNDER.matcher(s).replaceAll("§o$1§r");
        s = STRIKE.matcher(s).replaceAll("§m$1§r");
        s = CODE.matcher(s).replaceAll("§b$1§r");
        s = NON_RENDERABLE.matcher(s).replaceAll("").strip();
        return s;
    }

    public static String toMinecraft(ParsedLine parsed) {
        return switch (parsed.tag()) {
            case "h1"   -> "§f§l" + parsed.text() + "§r";
            case "h2"   -> "§e§l" + parsed.text() + "§r";
            case "h3"   -> "§a"   + parsed.text() + "§r";
            case "li"   -> "§8-§r §f" + parsed.text();
            case "text" -> "§f"   + parsed.text();
            // The "empty" tag, like any unknown tag, renders as an empty string.
            default     -> "";
        };
    }

    public static boolean isHeading(ParsedLine p) {
        return p.tag().equals("h1") || p.tag().equals("h2") || p.tag().equals("h3");
    }
}
