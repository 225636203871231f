/*
 * Shows mod messages to the local player in chat, prefixed with a bold aqua tag.
 */
package dev.opmod.misc;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Schreibt Hinweise des Mods mit dem OPMOD-Präfix in den Chat des Spielers.
 */
@Environment(EnvType.CLIENT)
public final class Notification {

    private Notification() {}

    /**
     * Ohne Spieler (z. B. im Hauptmenü) wird nichts angezeigt.
     */
    public static void send(String message) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // The §r after the tag resets the formatting, so colour codes in the message start
            // clean. BootTest matches this exact prefix in the chat output.
            client.field_1724.method_7353(class_2561.method_43470("§b§l[OPMOD] §r" + message), false);
        }
    }
}
