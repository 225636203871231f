package net.minecraft;

/** Stand-in for Minecraft's Mouse (intermediary class_312): the cursor position in the window. */
public final class class_312 {

    public volatile double x;
    public volatile double y;

    public double method_1603() { return x; }

    public double method_1604() { return y; }
}
