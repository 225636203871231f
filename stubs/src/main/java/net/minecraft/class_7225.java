package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** Stand-in for Minecraft's RegistryWrapper (intermediary class_7225). */
public interface class_7225 {

    /** Stand-in for WrapperLookup: the registries a codec may look ids up in. */
    interface class_7874 {

        default <V> class_6903<V> method_57093(DynamicOps<V> ops) {
            return class_6903.method_46632(ops, this);
        }
    }
}
