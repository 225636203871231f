package net.minecraft;

/** Stand-in for Minecraft's RenderPipelines (intermediary class_10799): pipelines by name. */
public record class_10799(String name) {

    /** quads of position and colour */
    public static final class_10799 field_56837 = new class_10799("debug_quads");
}
