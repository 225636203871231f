package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (intermediary class_9779). */
public final class class_9779 {

    /**
     * Fixed at 1, while Minecraft's counter updates the partial tick every frame.
     */
    public float tickDelta = 1f;
}
