package net.minecraft;

/** Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): the world's registries. */
public final class class_5455 implements class_7225.class_7874 {

    /**
     * Hands back this same object, which holds no registries, while Minecraft's holds the world's
     * registries.
     */
    public class_7225.class_7874 method_30497() {
        return this;
    }
}
