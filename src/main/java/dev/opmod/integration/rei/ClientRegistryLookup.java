package dev.opmod.integration.rei;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7225;

/**
 * Zentralisierter Zugriff auf den {@link class_7225.class_7874} des Clients.
 *
 * <p>Zuerst wird die Registry der Welt ({@code client.field_1687.method_30349()})
 * genommen; ist keine Welt geladen, die der Play-Connection.
 */
@Environment(EnvType.CLIENT)
public final class ClientRegistryLookup {

    private ClientRegistryLookup() {}

    /**
     * Liefert den aktuell erreichbaren Registry-Lookup oder {@code null}, wenn
     * weder Welt noch Play-Connection verfügbar sind.
     */
    public static class_7225.class_7874 getOrNull() {
        // The world's lookup takes precedence over the connection's. Callers must handle null,
        // which occurs only when neither a world nor a connection exists.
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1687 != null) {
            return client.field_1687.method_30349();
        }
        if (client.method_1562() != null) {
            return client.method_1562().method_2875().method_30497();
        }
        return null;
    }
}
