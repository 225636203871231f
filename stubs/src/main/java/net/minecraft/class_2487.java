package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/** Stand-in for Minecraft's NbtCompound (intermediary class_2487); keys are kept sorted. */
public final class class_2487 implements class_2520 {

    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    /**
     * Sorted by key, so iteration and SNBT follow key order; Minecraft's compound holds its
     * entries in a HashMap.
     */
    private final Map<String, class_2520> entries = new TreeMap<>();

    public boolean method_10545(String key) { return entries.containsKey(key); }

    public class_2487 method_68568(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_68569(String key) {
        return entries.get(key) instanceof class_2499 l ? l : new class_2499();
    }

    public Optional<String> method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? Optional.of(s.value()) : Optional.empty();
    }

    public Optional<Integer> method_10550(String key) {
        return entries.get(key) instanceof class_2514 n ? Optional.of(n.value().intValue()) : Optional.empty();
    }

    public Optional<Byte> method_10571(String key) {
        return entries.get(key) instanceof class_2514 n ? Optional.of(n.value().byteValue()) : Optional.empty();
    }

    public class_2520 get(String key) { return entries.get(key); }

    public class_2487 put(String key, class_2520 value) {
        entries.put(key, value);
        return this;
    }

    public Set<String> keys() { return entries.keySet(); }

    @Override
    public class_2487 copy() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v.copy()));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && toString().equals(c.toString());
    }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            sb.append(PLAIN_KEY.matcher(k).matches() ? k : class_2519.quote(k)).append(':').append(v);
        });
        return sb.append('}').toString();
    }
}
