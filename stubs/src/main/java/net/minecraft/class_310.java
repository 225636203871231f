package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import standin.host.Host;

/**
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310): the open screen, the world,
 * the player and the connection once joined, the window, mouse, options, chat and resource packs.
 */
public class class_310 {

    private static class_310 instance;

    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312();
    public final class_315 field_1690 = new class_315();
    public final class_338 chat = new class_338();
    public class_634 networkHandler;

    private final class_1041 window;
    private final class_3283 resourcePacks = new class_3283();
    private final class_9779 tickCounter = new class_9779();
    private final class_898 entityRenderDispatcher = new class_898();

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /**
     * Only stores and inits the new screen; the old one gets no removed() call, unlike Minecraft.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
        Host.out("[SCREEN] " + (screen == null ? "none"
                : screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\""));
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_3283 method_1520() {
        return resourcePacks;
    }

    /**
     * Completes at once and reloads nothing, only logging the enabled pack ids; Minecraft's reload
     * runs in the background.
     */
    public CompletableFuture<Void> method_1521() {
        Host.out("[RESOURCES] reloaded: " + resourcePacks.method_14444().stream()
                .map(class_3288::method_14463).collect(Collectors.joining(", ")));
        return CompletableFuture.completedFuture(null);
    }

    public class_9779 method_61966() {
        return tickCounter;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }
}
