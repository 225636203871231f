package net.minecraft;

/** Stand-in for Minecraft's NbtComponent (intermediary class_9279): an item's custom data. */
public record class_9279(class_2487 nbt) {

    public class_2487 method_57461() {
        return nbt.copy();
    }
}
