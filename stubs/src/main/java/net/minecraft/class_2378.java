package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for Minecraft's Registry (intermediary class_2378): ids to values and back. Values
 * are created on demand by id.
 */
public final class class_2378<T> {

    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Function<class_2960, T> factory;

    public class_2378(Function<class_2960, T> factory) {
        this.factory = factory;
    }

    public class_2960 method_10221(T value) { return ids.get(value); }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    public T method_63535(class_2960 id) { return byId.get(id); }

    /**
     * Creates a value for any unknown id; Minecraft's registries add nothing on lookup and take no
     * new entries once frozen.
     */
    public synchronized T getOrCreate(class_2960 id) {
        return byId.computeIfAbsent(id, k -> {
            T value = factory.apply(k);
            ids.put(value, k);
            return value;
        });
    }

    public synchronized List<T> values() { return new ArrayList<>(byId.values()); }
}
