package net.minecraft;

/** Stand-in for Minecraft's Item (intermediary class_1792): an item type known by its id. */
public class class_1792 {

    private final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
    }

    /** The item's name: its path in title case, e.g. "Diamond Block". */
    public class_2561 method_63680() {
        // Minecraft returns a translatable text for the item's translation key instead of this
        // literal.
        StringBuilder sb = new StringBuilder();
        for (String w : id.method_12832().split("[_/]")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return class_2561.method_43470(sb.toString());
    }

    @Override
    public String toString() {
        return id.toString();
    }

    /** Stand-in for Item.TooltipContext. */
    public static final class class_9635 {
        public static final class_9635 field_51353 = new class_9635();
    }
}
