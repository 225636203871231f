package net.minecraft;

import java.util.regex.Pattern;

/** Stand-in for Minecraft's Identifier (intermediary class_2960): namespace:path. */
public record class_2960(String namespace, String path) {

    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    public static class_2960 method_60654(String path) {
        return new class_2960("minecraft", path);
    }

    /** Null when the text is no valid identifier; without a namespace it is "minecraft". */
    public static class_2960 method_12829(String text) {
        int colon = text.indexOf(':');
        String ns = colon >= 0 ? text.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? text.substring(colon + 1) : text;
        // Empty parts give null here; Minecraft accepts an empty path and takes ":x" as
        // minecraft:x.
        if (!NAMESPACE.matcher(ns).matches() || !PATH.matcher(path).matches()) return null;
        return new class_2960(ns, path);
    }

    public String method_12832() { return path; }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
