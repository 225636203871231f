package net.minecraft;

/** Stand-in for Minecraft's Window (intermediary class_1041): the GLFW window, GUI scale 1. */
public final class class_1041 {

    private final long handle;
    private final int width;
    private final int height;

    public class_1041(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long method_4490() { return handle; }
    /**
     * The scaled size equals the raw size here, whereas the game divides by its GUI scale.
     */
    public int method_4486() { return width; }
    public int method_4502() { return height; }
    public int method_4480() { return width; }
    public int method_4507() { return height; }
}
