package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** Stand-in for Minecraft's RegistryOps (intermediary class_6903): a format together with registries. */
public final class class_6903<T> implements DynamicOps<T> {

    private final DynamicOps<T> delegate;
    /**
     * The lookup is only stored, while Minecraft's resolves registry entries through it.
     */
    private final class_7225.class_7874 lookup;

    private class_6903(DynamicOps<T> delegate, class_7225.class_7874 lookup) {
        this.delegate = delegate;
        this.lookup = lookup;
    }

    public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_7225.class_7874 lookup) {
        return new class_6903<>(delegate, lookup);
    }
}
