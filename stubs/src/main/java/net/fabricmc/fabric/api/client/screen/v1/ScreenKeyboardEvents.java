package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11908;
import net.minecraft.class_437;

/** Stand-in for Fabric API's ScreenKeyboardEvents: afterKeyPress per screen. */
public final class ScreenKeyboardEvents {

    private static final Map<class_437, Event<AfterKeyPress>> AFTER_KEY_PRESS = new WeakHashMap<>();

    private ScreenKeyboardEvents() {}

    /**
     * Fabric API also has allow and before press and release events; only afterKeyPress is here.
     */
    public static Event<AfterKeyPress> afterKeyPress(class_437 screen) {
        return AFTER_KEY_PRESS.computeIfAbsent(screen, s -> new Event<>(listeners -> (scr, input) -> {
            for (AfterKeyPress l : listeners) l.afterKeyPress(scr, input);
        }));
    }

    static void reset(class_437 screen) {
        AFTER_KEY_PRESS.remove(screen);
    }

    @FunctionalInterface
    public interface AfterKeyPress {
        void afterKeyPress(class_437 screen, class_11908 input);
    }
}
