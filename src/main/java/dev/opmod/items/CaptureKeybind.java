package dev.opmod.items;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;

/**
 * Registriert und verwaltet die zwei Keybinds zum Sammeln von Items in
 * {@code opmod_captured_items.json}.
 *
 * <ul>
 *   <li>{@code key.opmod.capture_all}   (Standard: K)  – scannt alles in der offenen Kiste</li>
 *   <li>{@code key.opmod.capture_hover} (Standard: L)  – erfasst nur das gehoverete Item</li>
 * </ul>
 *
 * Wird NUR auf der Client-Seite registriert. Die Keybinds liegen in der
 * Kategorie {@code key.categories.opmod}.
 */
@Environment(EnvType.CLIENT)
public final class CaptureKeybind {

    private static class_304 captureAllKey;
    private static class_304 captureHoverKey;

    // ── Debounce ─────────────────────────────────────────────────────────────
    // Verhindert Doppel-Scans wenn die Screen-Input UND der Polling-Tick denselben
    // Keypress innerhalb weniger ms abfangen. Nutzt System.currentTimeMillis
    // mit 200 ms Cooldown.
    private static long lastAllMs   = 0;
    /**
     * Each key has its own timestamp, so pressing K does not suppress a following L, or the
     * reverse.
     */
    private static long lastHoverMs = 0;
    /**
     * A press within 200 ms of the last accepted one is dropped. Starting at 0, the first press
     * always passes.
     */
    private static final long DEBOUNCE_MS = 200L;

    private CaptureKeybind() {}

    public static void init() {
        // Eigene Kategorie für beide Tasten.
        net.minecraft.class_304.class_11900 category =
                net.minecraft.class_304.class_11900.method_74698(
                        net.minecraft.class_2960.method_60654("key.categories.opmod"));

        captureAllKey = net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.registerKeyBinding(
                new net.minecraft.class_304(
                        "key.opmod.capture_all",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_K,
                        category));

        captureHoverKey = net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.registerKeyBinding(
                new net.minecraft.class_304(
                        "key.opmod.capture_hover",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_L,
                        category));

        // Primärer Pfad: Key-Polling am Ende jedes Client-Ticks.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until no queued press is left. fireAll's debounce reduces a burst to one scan
            // per 200 ms.
            while (captureAllKey.method_1436()) {
                fireAll();
            }
            while (captureHoverKey.method_1436()) {
                net.minecraft.class_437 cur = client.field_1755;
                // A screen that is not a container screen becomes null, which fireHover reports
                // instead of capturing.
                class_465<?> handled = (cur instanceof class_465<?> containerScreen) ? containerScreen : null;
                fireHover(handled);
            }
        });

        // Sekundärer Pfad: afterKeyPress-Event für Tastendrücke innerhalb eines
        // Screens.
        ScreenEvents.BEFORE_INIT.register((client, screen, sw, sh) ->
                ScreenKeyboardEvents.afterKeyPress(screen).register((pressedScreen, input) -> {
                    if (captureAllKey.method_1417(input)) {
                        fireAll();
                    }
                    if (captureHoverKey.method_1417(input)) {
                        class_465<?> handled = (pressedScreen instanceof class_465<?> containerScreen) ? containerScreen : null;
                        fireHover(handled);
                    }
                }));
    }

    // ── Dispatch ─────────────────────────────────────────────────────────────

    private static void fireAll() {
        long now = System.currentTimeMillis();
        if (now - lastAllMs < DEBOUNCE_MS) return;
        lastAllMs = now;
        ItemCrawler.captureScreen();
    }

    private static void fireHover(class_465<?> screen) {
        long now = System.currentTimeMillis();
        if (now - lastHoverMs < DEBOUNCE_MS) return;
        // The timestamp is updated even when no container is open, so a retry within 200 ms is
        // dropped too.
        lastHoverMs = now;

        if (screen == null) {
            // Kein Container-Screen offen — Hinweis nur, wenn ein Spieler existiert
            net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
            if (mc.field_1724 != null) {
                dev.opmod.misc.Notification.send("§cKein Container-GUI offen.");
            }
            return;
        }
        ItemCrawler.captureHovered(screen);
    }
}
