package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (intermediary class_1657). */
public abstract class class_1657 extends class_1309 {

    protected class_1657(class_1937 world) {
        super(world);
    }
}
