package net.minecraft;

/** Stand-in for Minecraft's NbtString (intermediary class_2519). */
public record class_2519(String value) implements class_2520 {

    @Override public class_2520 copy() { return this; }

    @Override
    public String toString() {
        return quote(value);
    }

    static String quote(String s) {
        // Always uses double quotes; Minecraft picks single quotes when a double quote comes first
        // in the text.
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
