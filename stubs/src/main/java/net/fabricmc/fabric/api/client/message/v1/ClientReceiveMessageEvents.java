package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

/** Stand-in for Fabric API's ClientReceiveMessageEvents: ALLOW_GAME for each game message. */
public final class ClientReceiveMessageEvents {

    /**
     * Fabric API's class also holds GAME, CHAT and modify events; only ALLOW_GAME is here.
     */
    public static final Event<AllowGame> ALLOW_GAME = new Event<>(listeners -> (message, overlay) -> {
        for (AllowGame l : listeners) if (!l.allowReceiveGameMessage(message, overlay)) return false;
        return true;
    });

    private ClientReceiveMessageEvents() {}

    @FunctionalInterface
    public interface AllowGame {
        boolean allowReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
