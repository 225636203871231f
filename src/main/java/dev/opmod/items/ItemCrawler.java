/*
 * Captures stacks from the open container screen into a JSON list in the config directory, either
 * every scanned slot (captureScreen) or the slot under the cursor (captureHovered). Both paths
 * filter navigation and decoration items, turn each stack into an ItemEntry with toEntry, and skip
 * hashes ItemRepository already knows. They then call mergeAndSave, which reloads the file, drops
 * hashes already in it and writes it back through a temporary file. Outcomes are reported through
 * Notification, and mergeAndSave's -1 signals a read or write failure. Slots are only read;
 * nothing is clicked.
 */
package dev.opmod.items;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.opmod.misc.Notification;

import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_465;

/**
 * Sammelt Items aus offenen Container-GUIs und speichert sie in
 * {@code opmod_captured_items.json}. Es werden nur Slots gelesen, keine
 * Slot-Klicks gesendet.
 *
 * Duplikate werden per SHA-256 des vollständigen serialisierten NBT dedupliziert.
 */
@Environment(EnvType.CLIENT)
public final class ItemCrawler {

    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("opmod/ItemCrawler");

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final Path OUTPUT_FILE = FabricLoader.getInstance()
            .getConfigDir().resolve("opmod_captured_items.json");

    /** Meldung von K und L, wenn die lokale Item-Datei nicht gelesen oder geschrieben werden konnte. */
    private static final String SAVE_FAILED = "§cItems konnten nicht gespeichert werden.";

    /** Entfernt §-Formatierungscodes für saubere name/item-ID-Anzeige. */
    private static final Pattern LEGACY_FORMAT = Pattern.compile("(?i)§[0-9A-FK-OR]");

    /** Deko-Items, die ohne Namen gefiltert werden. */
    private static final Set<class_1792> DECO_PANES = Set.of(
            class_1802.field_8736,
            class_1802.field_8761,
            class_1802.field_8119,
            class_1802.field_8196,
            class_1802.field_8703,
            class_1802.field_8581,
            class_1802.field_8500,
            class_1802.field_8871,
            class_1802.field_8240,
            class_1802.field_8085,
            class_1802.field_8739,
            class_1802.field_8747,
            class_1802.field_8501,
            class_1802.field_8656,
            class_1802.field_8879,
            class_1802.field_8157
    );

    private ItemCrawler() {}

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Scannt die Slots im offenen Container-Screen und speichert neue Items.
     * Bei Kisten werden nur die Kisten-Reihen gescannt, nicht das
     * Spieler-Inventar.
     */
    public static void captureScreen() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // Only handled container screens have slots to scan; any other screen, or none, ends here
        // with a notice.
        if (!(client.field_1755 instanceof class_465<?> handled)) {
            Notification.send("§cKein Container-GUI offen.");
            return;
        }

        net.minecraft.class_7225.class_7874 registries = getRegistries(client);
        if (registries == null) {
            Notification.send("§cRegistry nicht verfügbar.");
            return;
        }

        class_1703 handler = handled.method_17577();
        // For a chest-style handler only its rows are scanned: a 3-row chest gives 3 * 9 = 27, so
        // the player inventory slots that follow are skipped. Other handlers scan every slot, and
        // the Math.min below keeps the index inside the slot list either way.
        int scanSlots = (handler instanceof class_1707 chest)
                ? (chest.method_17388() * 9)
                : handler.field_7761.size();

        List<ItemEntry> captured = new ArrayList<>();
        for (int i = 0; i < Math.min(scanSlots, handler.field_7761.size()); i++) {
            net.minecraft.class_1799 stack = handler.method_7611(i).method_7677();
            if (stack.method_7960()) continue;
            if (isFiltered(stack)) continue;

            ItemEntry entry = toEntry(stack, registries);
            if (entry == null) continue;
            // Checked against ItemRepository only, so two identical stacks in one scan both pass
            // here and are collapsed later in mergeAndSave.
            if (ItemRepository.isKnownHash(entry.hash)) continue;
            captured.add(entry);
        }

        if (captured.isEmpty()) {
            Notification.send("§eAlle Items bereits bekannt oder kein neues Item gefunden.");
            return;
        }

        int added = mergeAndSave(captured);
        if (added < 0) {
            Notification.send(SAVE_FAILED);
            return;
        }
        Notification.send("§a" + added + " neue Items gespeichert.");
    }

    /**
     * Erfasst ausschließlich das Item, das der Maus-Cursor gerade berührt.
     */
    public static void captureHovered(class_465<?> handled) {
        // fireHover in CaptureKeybind returns before calling here when no container screen is
        // open, so the screen is not null on that path.
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        net.minecraft.class_7225.class_7874 registries = getRegistries(client);
        if (registries == null) {
            Notification.send("§cRegistry nicht verfügbar.");
            return;
        }

        // A null slot also results when the accessor lookup fails, so both cases give the same
        // notice.
        class_1735 hovered = getSlotUnderMouse(handled, client);
        if (hovered == null || hovered.method_7677().method_7960()) {
            Notification.send("§cKein Item unter dem Mauszeiger.");
            return;
        }

        net.minecraft.class_1799 stack = hovered.method_7677();
        // Unlike captureScreen, which skips filtered stacks silently, this path tells the user why
        // nothing was saved.
        if (isFiltered(stack)) {
            Notification.send("§cDieses Item wird gefiltert (Deko/Nav).");
            return;
        }

        ItemEntry entry = toEntry(stack, registries);
        if (entry == null) {
            Notification.send("§cNBT-Serialisierung fehlgeschlagen.");
            return;
        }
        if (ItemRepository.isKnownHash(entry.hash)) {
            Notification.send("§eItem bereits bekannt: " + entry.displayName);
            return;
        }

        if (mergeAndSave(List.of(entry)) < 0) {
            Notification.send(SAVE_FAILED);
            return;
        }
        Notification.send("§aItem gespeichert: §f" + entry.displayName);
    }

    // ── Internals ─────────────────────────────────────────────────────────────

    /**
     * Konvertiert einen {@link net.minecraft.class_1799} in ein {@link ItemEntry}.
     * Der Stack wird per Codec zu NBT serialisiert; der Hash ist der SHA-256
     * des SNBT. Liefert {@code null}, wenn die Serialisierung fehlschlägt.
     */
    private static ItemEntry toEntry(net.minecraft.class_1799 stack, net.minecraft.class_7225.class_7874 registries) {
        // The stack is encoded with the item codec through ops built from the registries, and only
        // a compound result is accepted. The hash covers the whole SNBT string, so stacks that
        // differ in any serialized detail get different hashes. CaptureTooltip must hash the same
        // way to recognise them.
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
            String hash = sha256(snbt);

            ItemEntry entry = new ItemEntry();
            entry.hash = hash;
            entry.snbt = snbt;
            // Only the SNBT enters the hash; displayName (with format codes stripped) and itemId
            // are extra fields for reading the file and for notices.
            entry.displayName = stripFormat(stack.method_7964().getString());
            entry.itemId = net.minecraft.class_7923.field_41178.method_10221(stack.method_7909()).toString();
            entry.capturedAt = Instant.now().toString();
            return entry;
        } catch (Exception ex) {
            // Any exception is logged and turned into null: captureScreen then skips the slot, and
            // captureHovered reports that serialization failed.
            LOGGER.warn("Failed to serialize {}: {}", stack.method_7909(), ex.getMessage());
            return null;
        }
    }

    /** Returns the number of entries added, or -1 if the file could not be read or written. */
    private static int mergeAndSave(List<ItemEntry> newEntries) {
        // The file is read fresh on every save. A null result means it could not be read or
        // parsed, and returning -1 here keeps its contents from being overwritten.
        ItemsFile file = loadLocalFile();
        if (file == null) return -1;
        Set<String> existingHashes = new HashSet<>();
        for (ItemEntry e : file.items) {
            if (e.hash != null) existingHashes.add(e.hash);
        }

        int added = 0;
        for (ItemEntry e : newEntries) {
            // Set.add returns false for a hash already present, so it drops both entries already
            // in the file and repeats within newEntries. For example, two identical stacks from
            // one chest add 1, not 2.
            if (existingHashes.add(e.hash)) {
                file.items.add(e);
                added++;
            }
        }
        // When nothing was new, the file is left untouched and 0 is returned.
        if (added > 0) {
            file.updatedAt = Instant.now().toString();
            if (!saveLocalFile(file)) return -1;
        }
        return added;
    }

    private static ItemsFile loadLocalFile() {
        // A missing or empty file starts a fresh list. An unreadable or malformed file gives null,
        // so nothing is saved over the items it holds.
        if (Files.isRegularFile(OUTPUT_FILE)) {
            try {
                String json = Files.readString(OUTPUT_FILE, StandardCharsets.UTF_8);
                ItemsFile f = GSON.fromJson(json, ItemsFile.class);
                if (f != null && f.items != null) return f;
            } catch (Exception e) {
                LOGGER.error("Could not read local item file: {}", e.getMessage());
                return null;
            }
        }
        ItemsFile fresh = new ItemsFile();
        fresh.updatedAt = Instant.now().toString();
        return fresh;
    }

    private static boolean saveLocalFile(ItemsFile file) {
        try {
            Files.createDirectories(OUTPUT_FILE.getParent());
            // Writing goes first to the sibling opmod_captured_items.json.tmp, so a failure while
            // writing leaves the previous file intact.
            Path tmp = OUTPUT_FILE.resolveSibling(OUTPUT_FILE.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                GSON.toJson(file, w);
            }
            try {
                Files.move(tmp, OUTPUT_FILE,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception atomicFailed) {
                // Where the file system cannot move atomically, a plain replacing move still swaps
                // in the finished file.
                Files.move(tmp, OUTPUT_FILE, StandardCopyOption.REPLACE_EXISTING);
            }
            LOGGER.info("Saved {} items to {}", file.items.size(), OUTPUT_FILE);
            return true;
        } catch (Exception e) {
            // Failures are logged, and the caller reports that nothing was saved.
            LOGGER.error("Could not save local item file: {}", e.getMessage());
            return false;
        }
    }

    /** True bei Navigation-Buttons 'Zurück'/'Weiter' oder namenlosen Deko-Items. */
    private static boolean isFiltered(net.minecraft.class_1799 stack) {
        // Names are compared after stripping format codes and trimming. For example, "§7 " becomes
        // "", which marks a decoration pane as filtered, and "§cZurück" on the matching item
        // becomes "Zurück", which matches regardless of case.
        String name = stripFormat(stack.method_7964().getString()).trim();
        if (stack.method_31574(class_1802.field_8407) && name.equalsIgnoreCase("Zurück")) return true;
        if (stack.method_31574(class_1802.field_8107) && name.equalsIgnoreCase("Weiter")) return true;
        return name.isEmpty() && DECO_PANES.contains(stack.method_7909());
    }

    private static class_1735 getSlotUnderMouse(class_465<?> screen, net.minecraft.class_310 client) {
        // The raw cursor position is scaled by the ratio of the two window sizes into the
        // coordinates the slot lookup works in; for example, 960 * 480 / 1920 = 240.
        double mouseX = client.field_1729.method_1603() * client.method_22683().method_4486()
                / client.method_22683().method_4480();
        double mouseY = client.field_1729.method_1604() * client.method_22683().method_4502()
                / client.method_22683().method_4507();

        // If the screen does not implement the accessor, or the lookup throws, null is returned
        // instead of propagating the error.
        try {
            dev.opmod.mixin.client.HandledScreenAccessor accessor = (dev.opmod.mixin.client.HandledScreenAccessor) screen;
            return accessor.invokeGetSlotAt(mouseX, mouseY);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Prefers the world's registries and falls back to the play connection's, the same order as
     * ClientRegistryLookup.getOrNull. A null result makes both capture methods stop with a notice.
     */
    private static net.minecraft.class_7225.class_7874 getRegistries(net.minecraft.class_310 client) {
        if (client.field_1687 != null) return client.field_1687.method_30349();
        if (client.method_1562() != null) return client.method_1562().method_2875().method_30497();
        return null;
    }

    /**
     * Sends a prefixed chat message only while a player exists, and always logs the message with
     * its format codes stripped.
     */
    private static void notify(net.minecraft.class_310 client, String message) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(net.minecraft.class_2561.method_43470("§b§l[OPMOD] §r" + message), false);
        }
        LOGGER.info("ItemCrawler: {}", stripFormat(message));
    }

    private static String stripFormat(String s) {
        // Null becomes an empty string, so callers such as isFiltered can trim and compare without
        // a null check.
        if (s == null) return "";
        return LEGACY_FORMAT.matcher(s).replaceAll("").trim();
    }

    /**
     * Each digest byte becomes two lowercase hex digits, high nibble first, giving 64 characters.
     * For a byte 0xAB the two masks yield 'a' then 'b', and & 0xF cuts off the sign bits that >>>
     * shifts in.
     */
    private static String sha256(String input) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >>> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(input.hashCode());
        }
    }
}
