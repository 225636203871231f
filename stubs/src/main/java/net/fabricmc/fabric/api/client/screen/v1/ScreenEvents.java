package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Stand-in for Fabric API's ScreenEvents: BEFORE_INIT for every screen, and per-screen render
 * events that are reset whenever that screen is initialised.
 */
public final class ScreenEvents {

    public static final Event<BeforeInit> BEFORE_INIT = new Event<>(listeners -> (client, screen, w, h) -> {
        for (BeforeInit l : listeners) l.beforeInit(client, screen, w, h);
    });

    private static final Map<class_437, Event<BeforeRender>> BEFORE_RENDER = new WeakHashMap<>();
    private static final Map<class_437, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

    private ScreenEvents() {}

    public static Event<BeforeRender> beforeRender(class_437 screen) {
        return BEFORE_RENDER.computeIfAbsent(screen, s -> new Event<>(listeners -> (scr, ctx, mx, my, delta) -> {
            for (BeforeRender l : listeners) l.beforeRender(scr, ctx, mx, my, delta);
        }));
    }

    public static Event<AfterRender> afterRender(class_437 screen) {
        return AFTER_RENDER.computeIfAbsent(screen, s -> new Event<>(listeners -> (scr, ctx, mx, my, delta) -> {
            for (AfterRender l : listeners) l.afterRender(scr, ctx, mx, my, delta);
        }));
    }

    /** Called by the stand-in before a screen's init: drops that screen's own listeners. */
    public static void reset(class_437 screen) {
        // Fabric API has no public reset like this; there, a screen's own events are cleared by
        // Fabric itself when the screen initialises.
        BEFORE_RENDER.remove(screen);
        AFTER_RENDER.remove(screen);
        ScreenKeyboardEvents.reset(screen);
    }

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeRender {
        void beforeRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
