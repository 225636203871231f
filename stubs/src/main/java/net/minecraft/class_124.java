package net.minecraft;

import java.util.regex.Pattern;

/** Stand-in for Minecraft's Formatting (intermediary class_124): colour and style codes. */
public enum class_124 {
    field_1074('0', "black", 0x000000), field_1058('1', "dark_blue", 0x0000AA),
    field_1077('2', "dark_green", 0x00AA00), field_1062('3', "dark_aqua", 0x00AAAA),
    field_1079('4', "dark_red", 0xAA0000), field_1064('5', "dark_purple", 0xAA00AA),
    field_1065('6', "gold", 0xFFAA00), field_1080('7', "gray", 0xAAAAAA),
    field_1063('8', "dark_gray", 0x555555), field_1078('9', "blue", 0x5555FF),
    field_1060('a', "green", 0x55FF55), field_1075('b', "aqua", 0x55FFFF),
    field_1061('c', "red", 0xFF5555), field_1076('d', "light_purple", 0xFF55FF),
    field_1054('e', "yellow", 0xFFFF55), field_1068('f', "white", 0xFFFFFF),
    /**
     * Style codes store -1 here, where Minecraft's Formatting gives a null colour value.
     */
    field_1051('k', "obfuscated", -1), field_1067('l', "bold", -1), field_1055('m', "strikethrough", -1),
    field_1073('n', "underline", -1), field_1056('o', "italic", -1), field_1070('r', "reset", -1);

    private static final Pattern CODES = Pattern.compile("(?i)§[0-9A-FK-OR]");

    public final char code;
    public final String colorName;
    /** RGB of a colour code, -1 for a style code. */
    public final int rgb;

    class_124(char code, String colorName, int rgb) {
        this.code = code;
        this.colorName = colorName;
        this.rgb = rgb;
    }

    /** Removes the § codes; null for null. */
    public static String method_539(String text) {
        return text == null ? null : CODES.matcher(text).replaceAll("");
    }

    public static class_124 byCode(char c) {
        char lower = Character.toLowerCase(c);
        for (class_124 f : values()) if (f.code == lower) return f;
        return null;
    }

    public static class_124 byName(String name) {
        for (class_124 f : values()) if (f.colorName.equals(name)) return f;
        return null;
    }
}
