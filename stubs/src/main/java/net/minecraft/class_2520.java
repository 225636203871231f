package net.minecraft;

/** Stand-in for Minecraft's NbtElement (intermediary class_2520); toString() gives SNBT. */
public interface class_2520 {

    class_2520 copy();
}
