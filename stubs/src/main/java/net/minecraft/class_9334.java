package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): the components items carry here. */
public final class class_9334 {

    /**
     * Only five of Minecraft's many component types exist here.
     */
    public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("minecraft:lore");
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    public static final class_9331<class_9288> field_49622 = new class_9331<>("minecraft:container");
    public static final class_9331<class_9280> field_49637 = new class_9331<>("minecraft:custom_model_data");

    private class_9334() {}
}
