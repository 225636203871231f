package net.minecraft;

/** Stand-in for Minecraft's BlockPos (intermediary class_2338). */
public class class_2338 extends class_2382 {

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }
}
