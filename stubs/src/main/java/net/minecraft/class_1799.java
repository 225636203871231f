package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

import standin.host.Codecs;

/**
 * Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and components
 * (custom_name, lore, custom_data, container, custom_model_data). The codec turns a stack into an
 * NBT compound {id, count, components} and back.
 */
public final class class_1799 {

    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    /**
     * This codec ignores the DynamicOps: it parses only NBT compounds and casts the compound it
     * encodes to T, whereas Minecraft's ItemStack codec works with any ops, such as JSON.
     */
    public static final Codec<class_1799> field_24671 = new Codec<>() {
        @Override
        public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
            if (!(input instanceof class_2487 nbt)) return DataResult.error(() -> "Not a compound: " + input);
            try {
                return DataResult.success(decode(nbt));
            } catch (RuntimeException e) {
                return DataResult.error(e::getMessage);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            if (stack.method_7960()) return DataResult.error(() -> "Item stack is empty");
            return DataResult.success((T) stack.encode());
        }
    };

    private final class_1792 item;
    private final int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }

    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : item.method_63680();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) { return (T) components.get(type); }

    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    /**
     * This compares the stored item even when the stack is empty, unlike Minecraft, where isOf
     * goes through getItem and an empty stack counts as air.
     */
    public boolean method_31574(class_1792 other) { return item == other; }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.encode().equals(b.encode());
    }

    /**
     * This returns the stack for chaining, whereas Minecraft's set returns the component's
     * previous value.
     */
    public <T> class_1799 set(class_9331<T> type, T value) {
        components.put(type, value);
        return this;
    }

    /** The tooltip: name, lore, then the lines of every ItemTooltipCallback listener. */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        class_9290 lore = method_58694(class_9334.field_49632);
        if (lore != null) lines.addAll(lore.comp_2400());
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    private class_2487 encode() {
        class_2487 nbt = new class_2487()
                .put("id", new class_2519(class_7923.field_41178.method_10221(item).toString()))
                .put("count", class_2514.ofInt(count));
        if (components.isEmpty()) return nbt;
        class_2487 out = new class_2487();
        components.forEach((type, value) -> out.put(type.id(), encodeComponent(value)));
        return nbt.put("components", out);
    }

    private static class_2520 encodeComponent(Object value) {
        if (value instanceof class_2561 text) return Codecs.textToNbt(text);
        if (value instanceof class_9279 data) return data.method_57461();
        class_2499 list = new class_2499();
        if (value instanceof class_9290 lore) {
            lore.comp_2400().forEach(line -> list.add(Codecs.textToNbt(line)));
        } else if (value instanceof class_9288 container) {
            for (int slot = 0; slot < container.stacks().size(); slot++) {
                class_1799 s = container.stacks().get(slot);
                if (!s.method_7960()) list.add(new class_2487().put("slot", class_2514.ofInt(slot)).put("item", s.encode()));
            }
        } else if (value instanceof class_9280 model) {
            model.floats().forEach(f -> list.add(new class_2514(f, 'f')));
            return new class_2487().put("floats", list);
        }
        return list;
    }

    private static class_1799 decode(class_2487 nbt) {
        String idText = nbt.method_10558("id").orElseThrow(() -> new IllegalArgumentException("No key id in " + nbt));
        class_2960 id = class_2960.method_12829(idText);
        if (id == null) throw new IllegalArgumentException("Invalid item id: " + idText);
        class_1792 item = class_7923.field_41178.getOrCreate(id);
        if (item == class_1802.field_8162) throw new IllegalArgumentException("Item must not be minecraft:air");
        int count = 1;
        if (nbt.method_10545("count")) {
            if (!(nbt.get("count") instanceof class_2514 n)) throw new IllegalArgumentException("count is no number: " + nbt.get("count"));
            count = n.value().intValue();
            if (count < 1 || count > 99) throw new IllegalArgumentException("count out of range: " + count);
        }
        class_1799 stack = new class_1799(item, count);
        if (!nbt.method_10545("components")) return stack;
        if (!(nbt.get("components") instanceof class_2487 comps)) throw new IllegalArgumentException("components is no compound");
        for (String key : comps.keys()) {
            class_2520 v = comps.get(key);
            switch (key.contains(":") ? key : "minecraft:" + key) {
                case "minecraft:custom_name" -> stack.set(class_9334.field_49631, Codecs.textFromNbt(v));
                case "minecraft:lore" -> stack.set(class_9334.field_49632, new class_9290(list(v).stream().map(Codecs::textFromNbt).toList()));
                case "minecraft:custom_data" -> stack.set(class_9334.field_49628, new class_9279(compound(v).copy()));
                case "minecraft:container" -> stack.set(class_9334.field_49622, container(list(v)));
                case "minecraft:custom_model_data" -> stack.set(class_9334.field_49637,
                        new class_9280(compound(v).method_68569("floats").stream().map(f -> number(f).floatValue()).toList()));
                default -> throw new IllegalArgumentException("Unknown component: " + key);
            }
        }
        return stack;
    }

    private static class_9288 container(class_2499 entries) {
        // The container is fixed at 27 slots, so slots 27 and up are rejected, while Minecraft's
        // container component accepts slots up to 255.
        List<class_1799> slots = new ArrayList<>(java.util.Collections.nCopies(27, field_8037));
        for (class_2520 e : entries) {
            class_2487 entry = compound(e);
            int slot = entry.method_10550("slot").orElseThrow(() -> new IllegalArgumentException("container entry without slot"));
            if (slot < 0 || slot >= slots.size()) throw new IllegalArgumentException("container slot out of range: " + slot);
            slots.set(slot, decode(entry.method_68568("item")));
        }
        return new class_9288(slots);
    }

    private static class_2499 list(class_2520 v) {
        if (v instanceof class_2499 l) return l;
        throw new IllegalArgumentException("Not a list: " + v);
    }

    private static class_2487 compound(class_2520 v) {
        if (v instanceof class_2487 c) return c;
        throw new IllegalArgumentException("Not a compound: " + v);
    }

    private static Number number(class_2520 v) {
        if (v instanceof class_2514 n) return n.value();
        throw new IllegalArgumentException("Not a number: " + v);
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + item;
    }
}
