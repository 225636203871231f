package net.minecraft;

/** Stand-in for Minecraft's EntityType (intermediary class_1299). */
public record class_1299(String id) {

    public static final class_1299 field_6131 = new class_1299("minecraft:armor_stand");
}
