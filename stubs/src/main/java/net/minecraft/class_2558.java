package net.minecraft;

/** Stand-in for Minecraft's ClickEvent (intermediary class_2558) with the kinds servers send. */
public interface class_2558 {

    /** run_command */
    record class_10609(String comp_3506) implements class_2558 {}

    /** suggest_command */
    record class_10610(String comp_3507) implements class_2558 {}

    /** open_url */
    record class_10608(String comp_3505) implements class_2558 {}
}
