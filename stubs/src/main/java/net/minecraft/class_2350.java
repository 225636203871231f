package net.minecraft;

/** Stand-in for Minecraft's Direction (intermediary class_2350). */
public enum class_2350 {
    /**
     * Bare constants only: Minecraft's Direction also carries offsets, axes and opposites, which
     * these lack.
     */
    field_11033, field_11036, field_11043, field_11035, field_11039, field_11034
}
