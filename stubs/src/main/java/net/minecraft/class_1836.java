package net.minecraft;

/** Stand-in for Minecraft's TooltipType (intermediary class_1836). */
public enum class_1836 {
    field_41070
}
