/*
 * Adds a green "Bereits erfasst" line to the tooltip of a non-empty stack when ItemRepository
 * reports its hash as known. init registers one tooltip callback. On each call it needs a loaded
 * repository and a loaded world, then hashes the stack through computeHash, and adds nothing if
 * any step fails.
 */
package dev.opmod.items;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

/**
 * Hängt sich an den Fabric-API {@link ItemTooltipCallback} und fügt dem
 * Tooltip jedes Items, dessen Hash im {@link ItemRepository} bereits bekannt
 * ist, die Zeile "Bereits erfasst" hinzu.
 *
 * Wird NUR auf der Client-Seite registriert.
 */
@Environment(EnvType.CLIENT)
public final class CaptureTooltip {

    private CaptureTooltip() {}

    public static void init() {
        ItemTooltipCallback.EVENT.register((stack, ctx, flag, lines) -> {
            if (stack.method_7960()) return;
            if (!ItemRepository.isLoaded()) return; // Repository noch nicht geladen
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            // Only the world's registries are used here, while ItemCrawler also falls back to the
            // play connection's; with no world loaded, no line is added.
            if (client.field_1687 == null) return;
            net.minecraft.class_7225.class_7874 registries = client.field_1687.method_30349();
            String hash = computeHash(stack, registries);
            if (hash == null) return;

            if (ItemRepository.isKnownHash(hash)) {
                lines.add(net.minecraft.class_2561.method_43470("§aBereits erfasst"));
            }
        });
    }

    /** Hash-Berechnung ohne Side-Effect — nur um den Lookup zu machen. */
    private static String computeHash(net.minecraft.class_1799 stack, net.minecraft.class_7225.class_7874 registries) {
        // Must encode and hash exactly like ItemCrawler.toEntry and sha256: codec encoding with
        // the registries, SNBT of the compound, then SHA-256 of its UTF-8 bytes as 64 lowercase
        // hex digits. Otherwise hashes stored at capture time never match here. Any failure
        // returns null, which the callback treats as not known.
        if (registries == null) return null;
        try {
            net.minecraft.class_6903<net.minecraft.class_2520> ops =
                    net.minecraft.class_6903.method_46632(
                            net.minecraft.class_2509.field_11560, registries);
            com.mojang.serialization.DataResult<net.minecraft.class_2520> result =
                    net.minecraft.class_1799.field_24671.encodeStart(ops, stack);
            if (result.isError()) return null;
            net.minecraft.class_2520 nbt = result.getOrThrow();
            if (!(nbt instanceof net.minecraft.class_2487 compound)) return null;
            String snbt = compound.toString();
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(snbt.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >>> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
