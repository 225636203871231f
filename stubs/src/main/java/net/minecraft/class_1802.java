package net.minecraft;

/**
 * Stand-in for Minecraft's Items (intermediary class_1802): the items the mod names, with ids of
 * the stand-in's choice (README), plus a few common ones the stand-in registers at start.
 */
public final class class_1802 {

    public static final class_1792 field_8162 = of("air");
    public static final class_1792 field_8736 = of("white_stained_glass_pane");
    public static final class_1792 field_8761 = of("orange_stained_glass_pane");
    public static final class_1792 field_8119 = of("magenta_stained_glass_pane");
    public static final class_1792 field_8196 = of("light_blue_stained_glass_pane");
    public static final class_1792 field_8703 = of("yellow_stained_glass_pane");
    public static final class_1792 field_8581 = of("lime_stained_glass_pane");
    public static final class_1792 field_8500 = of("pink_stained_glass_pane");
    public static final class_1792 field_8871 = of("gray_stained_glass_pane");
    public static final class_1792 field_8240 = of("light_gray_stained_glass_pane");
    public static final class_1792 field_8085 = of("cyan_stained_glass_pane");
    public static final class_1792 field_8739 = of("purple_stained_glass_pane");
    public static final class_1792 field_8747 = of("blue_stained_glass_pane");
    public static final class_1792 field_8501 = of("brown_stained_glass_pane");
    public static final class_1792 field_8656 = of("green_stained_glass_pane");
    public static final class_1792 field_8879 = of("red_stained_glass_pane");
    public static final class_1792 field_8157 = of("black_stained_glass_pane");
    /** "Zurück" navigation item */
    public static final class_1792 field_8407 = of("arrow");
    /** "Weiter" navigation item */
    public static final class_1792 field_8107 = of("spectral_arrow");

    static {
        // Unlike Minecraft, which registers every vanilla item, this stub's item registry holds
        // only the fields above and these ids, so anything iterating it sees just that set.
        for (String id : new String[]{"stone", "diamond", "diamond_block", "iron_ingot", "netherite_ingot",
                "chest", "shulker_box", "player_head", "paper"}) {
            of(id);
        }
    }

    private class_1802() {}

    private static class_1792 of(String path) {
        return class_7923.field_41178.getOrCreate(class_2960.method_60654(path));
    }
}
