package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft's NbtList (intermediary class_2499). */
public final class class_2499 extends AbstractList<class_2520> implements class_2520 {

    private final List<class_2520> items = new ArrayList<>();

    public Optional<class_2487> method_10602(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c
                ? Optional.of(c) : Optional.empty();
    }

    @Override public class_2520 get(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }
    @Override public class_2520 set(int index, class_2520 e) { return items.set(index, e); }
    @Override public void add(int index, class_2520 e) { items.add(index, e); }
    @Override public class_2520 remove(int index) { return items.remove(index); }

    @Override
    public class_2499 copy() {
        class_2499 c = new class_2499();
        for (class_2520 e : items) c.add(e.copy());
        return c;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) sb.append(i > 0 ? "," : "").append(items.get(i));
        return sb.append(']').toString();
    }
}
