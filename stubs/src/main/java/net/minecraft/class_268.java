package net.minecraft;

/** Stand-in for Minecraft's Team (intermediary class_268): prefix and suffix of its members' lines. */
public record class_268(class_2561 prefix, class_2561 suffix) {

    public class_2561 method_1144() { return prefix; }

    public class_2561 method_1136() { return suffix; }
}
