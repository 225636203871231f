package net.minecraft;

/** Stand-in for Minecraft's HoverEvent (intermediary class_2568) with the kinds servers send. */
public interface class_2568 {

    /** show_item */
    record class_10612(class_1799 comp_3509) implements class_2568 {}

    /** show_text */
    record class_10613(class_2561 comp_3510) implements class_2568 {}

    /** show_entity (name only) */
    record class_10611(class_2561 comp_3508) implements class_2568 {}
}
