package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (intermediary class_327): a monospace font, 6 px a character, 9 px high. */
public class class_327 {

    public static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        String plain = class_124.method_539(text);
        return plain == null ? 0 : plain.length() * CHAR_WIDTH;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public int method_30880(class_5481 text) {
        return method_27525(text.text);
    }
}
