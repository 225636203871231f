package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

/** Stand-in for Fabric API's WorldRenderEvents: BEFORE_TRANSLUCENT once per world frame. */
public final class WorldRenderEvents {

    /**
     * Fabric API has more world render stages; this stub has only this one.
     */
    public static final Event<BeforeTranslucent> BEFORE_TRANSLUCENT = new Event<>(listeners -> ctx -> {
        for (BeforeTranslucent l : listeners) l.beforeTranslucent(ctx);
    });

    private WorldRenderEvents() {}

    @FunctionalInterface
    public interface BeforeTranslucent {
        void beforeTranslucent(WorldRenderContext context);
    }
}
