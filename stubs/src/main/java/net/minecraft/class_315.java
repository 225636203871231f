package net.minecraft;

/** Stand-in for Minecraft's GameOptions (intermediary class_315). */
public final class class_315 {

    /** hudHidden */
    public boolean field_1842;
}
