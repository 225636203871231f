package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Minecraft's KeyBinding (intermediary class_304): counts presses of its key in game;
 * method_1436 takes one of them.
 */
public class class_304 {

    private static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    private final String translationKey;
    private final class_3675.class_306 boundKey;
    private final class_11900 category;
    private int timesPressed;

    /**
     * Unlike Minecraft's constructor, this one records the binding nowhere; only register lets
     * onKeyPressed count its presses.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        this.category = category;
    }

    public static void register(class_304 binding) {
        REGISTERED.add(binding);
    }

    /** A press of the key in game: every binding on that key counts it. */
    public static void onKeyPressed(int code) {
        for (class_304 b : REGISTERED) if (b.boundKey.method_1444() == code) b.timesPressed++;
    }

    public synchronized boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(class_11908 input) {
        return input.comp_4795() == boundKey.method_1444();
    }

    public class_3675.class_306 method_1429() {
        return boundKey;
    }

    /** Stand-in for KeyBinding.Category: a category by its id. */
    public record class_11900(class_2960 id) {

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
