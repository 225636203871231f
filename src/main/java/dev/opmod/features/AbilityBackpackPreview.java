package dev.opmod.features;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

/**
 * Zeigt im Tooltip eine Vorschau des Inhalts von Items, die den Custom-NBT-Tag
 * {@code IWAbilityBundle} tragen.
 *
 * <p>Hook: {@link ItemTooltipCallback} auf jedem Item-Hover. Die Vorschau
 * erscheint nur, wenn der Tag existiert und über einem Item im Chat gehovert
 * wird. Pro Item wird das Ergebnis 800ms gecacht.
 */
@Environment(EnvType.CLIENT)
public final class AbilityBackpackPreview {

    /**
     * 800_000_000 ns is 800 ms. A cached entry is reused only while the current nanoTime is below
     * its deadline.
     */
    private static final long CACHE_TTL_NS = 800_000_000L;
    /** Obergrenze für den Tooltip-Cache; bei Überschreitung wird er geleert. */
    private static final int MAX_CACHE_SIZE = 1_024;
    /**
     * Guards registerTooltip so that calling it twice does not add a second listener, which would
     * append the preview twice.
     */
    private static boolean registered = false;
    /** Schwache Keys: wird der Stack nicht mehr referenziert, verschwindet
     *  auch sein Cache-Eintrag. */
    private static final Map<net.minecraft.class_1799, CacheEntry> CACHE = new WeakHashMap<>();

    @Environment(EnvType.CLIENT)
    private record CacheEntry(long validUntilNs, List<net.minecraft.class_2561> lines) {}

    public static void registerTooltip() {
        if (registered) return;
        registered = true;

        // Runs on every tooltip build. The cheap screen and tag checks come first, and the NBT is
        // parsed only on a cache miss.
        ItemTooltipCallback.EVENT.register((stack, ctx, flag, lines) -> {
            // Vorschau nur beim Hovern über ein Item im Chat.
            if (!isHoveringChatItem()) return;

            net.minecraft.class_9279 customData =
                    stack.method_58694(net.minecraft.class_9334.field_49628);
            if (customData == null) return;
            net.minecraft.class_2487 customNbt = customData.method_57461();
            if (!customNbt.method_10545("IWAbilityBundle")) return;

            long now = System.nanoTime();
            CacheEntry cached = CACHE.get(stack);
            if (cached != null && now < cached.validUntilNs) {
                lines.addAll(cached.lines);
                return;
            }

            List<net.minecraft.class_2561> built = buildLines(customData);
            // Bei Überschreitung der Obergrenze komplett leeren.
            if (CACHE.size() > MAX_CACHE_SIZE) {
                // The size check runs before the put, so the map holds at most MAX_CACHE_SIZE + 1
                // entries. At 1025 entries, the next miss empties the map before inserting.
                CACHE.clear();
            }
            // The deadline is taken before buildLines ran, so the build time counts against the
            // 800 ms.
            CACHE.put(stack, new CacheEntry(now + CACHE_TTL_NS, built));
            lines.addAll(built);
        });
    }

    /** Prüft, ob im Chat-Screen der Mauszeiger über einer Textstelle liegt,
     *  deren Hover-Event ein {@link net.minecraft.class_2568.class_10612} ist. */
    private static boolean isHoveringChatItem() {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // Only a chat screen qualifies. With any other screen, or no screen, there is no preview.
        if (!(mc.field_1755 instanceof net.minecraft.class_408 chat)) return false;
        // The raw cursor position is scaled to screen coordinates, as the chat screen expects.
        net.minecraft.class_1041 window = mc.method_22683();
        net.minecraft.class_2583 style = ((dev.opmod.mixin.client.ChatScreenAccessor) chat)
                .invokeGetTextStyleAt(mc.field_1729.method_1603() * window.method_4486() / window.method_4480(),
                        mc.field_1729.method_1604() * window.method_4502() / window.method_4507());
        return style != null
                && style.method_10969() instanceof net.minecraft.class_2568.class_10612;
    }

    /**
     * Liest die Item-Liste aus dem Custom-NBT-Tag {@code IWAbilityBundle}
     * und formatiert die Vorschau.
     */
    private static List<net.minecraft.class_2561> buildLines(net.minecraft.class_9279 customData) {
        net.minecraft.class_2487 customNbt = customData.method_57461();
        // Repeats the caller's check so that buildLines also returns an empty list on its own for
        // data without the tag.
        if (!customNbt.method_10545("IWAbilityBundle")) {
            return List.of();
        }
        net.minecraft.class_2487 bundle = customNbt.method_68568("IWAbilityBundle");
        if (!bundle.method_10545("items")) {
            return List.of();
        }
        net.minecraft.class_2487 inner = bundle.method_68568("items");
        // The list is read from a compound "items" nested inside the bundle's own "items"
        // compound, so the path is IWAbilityBundle.items.items.
        net.minecraft.class_2499 items = inner.method_68569("items");
        if (items.isEmpty()) {
            // An empty list gives a single "Leer" line and no "Inhalt:" header.
            return List.of(net.minecraft.class_2561.method_43470("Leer")
                    .method_27692(net.minecraft.class_124.field_1063));
        }

        // Capacity is one header plus one line per entry. Skipped entries only leave capacity
        // unused.
        List<net.minecraft.class_2561> out = new ArrayList<>(items.size() + 1);
        out.add(net.minecraft.class_2561.method_43470("Inhalt:")
                .method_27692(net.minecraft.class_124.field_1080));

        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        net.minecraft.class_634 handler = client.method_1562();
        for (int i = 0; i < items.size(); i++) {
            Optional<net.minecraft.class_2487> entryOpt = items.method_10602(i);
            // Entries that are not compounds, or have no "id", are skipped without a line.
            if (entryOpt.isEmpty()) continue;
            net.minecraft.class_2487 entry = entryOpt.get();
            if (!entry.method_10545("id")) continue;

            net.minecraft.class_1799 stored = net.minecraft.class_1799.field_8037;
            // Without a play connection there are no registry ops, so stored stays the empty
            // default.
            if (handler != null) {
                // If parsing fails, the result is the same empty default as having no connection.
                // The name then falls back to the raw id string.
                stored = net.minecraft.class_1799.field_24671
                        .parse(handler.method_29091().method_57093(net.minecraft.class_2509.field_11560), entry)
                        .result()
                        .orElse(net.minecraft.class_1799.field_8037);
            }
            // Name aus dem geparsten Stack, sonst die rohe id.
            net.minecraft.class_2561 name;
            if (!stored.method_7960()) {
                name = stored.method_7964().method_27661();
            } else {
                // "unknown" appears when "id" exists but cannot be read as a string.
                name = net.minecraft.class_2561.method_43470(
                        entry.method_10558("id").orElse("unknown"));
            }
            out.add(net.minecraft.class_2561.method_43470(" • ")
                    .method_27692(net.minecraft.class_124.field_1063)
                    .method_10852(name));
        }
        return out;
    }

    /** Liest die Anzahl aus {@code count} (int) oder dem alten {@code Count}
     *  (Byte); sonst 1. */
    private static int readCount(net.minecraft.class_2487 entry) {
        if (entry.method_10545("count")) {
            return entry.method_10550("count").orElse(1);
        }
        if (entry.method_10545("Count")) {
            return entry.method_10571("Count").map(b -> b & 0xFF).orElse(1);
        }
        return 1;
    }

    /** Löst eine Item-id in den Item-Namen auf; leere, ungültige oder
     *  unbekannte ids werden rot angezeigt. */
    private static net.minecraft.class_2561 resolveNameFallback(String idStr) {
        if (idStr.isEmpty()) return net.minecraft.class_2561.method_43470("?")
                .method_27692(net.minecraft.class_124.field_1061);
        net.minecraft.class_2960 id = net.minecraft.class_2960.method_12829(idStr);
        if (id == null) return net.minecraft.class_2561.method_43470(idStr)
                .method_27692(net.minecraft.class_124.field_1061);
        if (!net.minecraft.class_7923.field_41178.method_10250(id)) {
            return net.minecraft.class_2561.method_43470(idStr)
                    .method_27692(net.minecraft.class_124.field_1061);
        }
        return net.minecraft.class_7923.field_41178.method_63535(id).method_63680();
    }
}
