/*
 * Decodes the item definitions from ItemRepository, stored as SNBT text, into REI entry stacks on
 * the client, adds them to REI's entry registry and keeps them in a shared static list. Two basic
 * filtering rules use that list: one shows the decoded entries, and the other hides every
 * registered entry while the config flag is on. Entry registration and rule setup may run in
 * either order, so each side marks the other's rules dirty once they exist.
 */
package dev.opmod.integration.rei;

import dev.opmod.config.ConfigManager;
import dev.opmod.items.ItemEntry;
import dev.opmod.items.ItemRepository;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2522;
import net.minecraft.class_6903;
import net.minecraft.class_7225;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * REI plugin that registers all OPSUCHT items decoded from their SNBT and,
 * if enabled in the config, hides all vanilla items.
 */
@Environment(EnvType.CLIENT)
public final class OPMODReiPlugin implements REIClientPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger("opmod/REI");
    /**
     * This list is replaced whole with an immutable copy, never changed in place, so the show-rule
     * supplier always reads a complete snapshot.
     */
    private static volatile List<EntryStack<?>> opsuchtEntries = List.of();
    private static BasicFilteringRule.MarkDirty hideVanillaHandle;
    private static BasicFilteringRule.MarkDirty showOpsuchtHandle;

    @Override
    public void registerEntries(EntryRegistry registry) {
        class_7225.class_7874 lookup = ClientRegistryLookup.getOrNull();
        // Without a lookup the SNBT cannot be decoded, so the list is emptied rather than left
        // holding entries from an earlier registration.
        if (lookup == null) {
            LOGGER.warn("Registry not available during REI entry registration.");
            opsuchtEntries = List.of();
            return;
        }

        List<ItemEntry> raw = ItemRepository.getEntries();
        List<EntryStack<?>> decoded = new ArrayList<>(raw.size());
        int errors = 0;

        for (ItemEntry entry : raw) {
            if (entry.snbt == null || entry.snbt.isBlank()) continue;
            try {
                class_2487 nbt = class_2522.method_67315(entry.snbt);
                // The ops carry the registry lookup so that registry references inside the NBT can
                // be resolved while parsing.
                class_6903<class_2520> ops = class_6903.method_46632(class_2509.field_11560, lookup);
                var result = class_1799.field_24671.parse(ops, nbt);
                class_1799 stack = result.getOrThrow();
                // Empty stacks are dropped quietly and do not count as errors.
                if (stack.method_7960()) continue;

                decoded.add(EntryStacks.of(stack));

            } catch (Exception e) {
                // Every failure is counted, including those not logged, so the summary total stays
                // exact.
                errors++;
                // Only the first few failures are logged to avoid flooding the log
                if (errors <= 5) LOGGER.warn("Failed to decode entry '{}': {}", entry.displayName, e.getMessage());
            }
        }
        opsuchtEntries = List.copyOf(decoded);
        LOGGER.info("REI: registered {} OPSUCHT entries ({} errors).", decoded.size(), errors);

        for (EntryStack<?> e : opsuchtEntries) registry.addEntry(e);

        if (showOpsuchtHandle != null) showOpsuchtHandle.markDirty();
        if (hideVanillaHandle != null) hideVanillaHandle.markDirty();
    }

    @Override
    public void registerBasicEntryFiltering(BasicFilteringRule<?> rule) {
        hideVanillaHandle = rule.hide(() -> {
            // The config is read each time REI evaluates the rule, so a changed flag only applies
            // after the rule is marked dirty.
            if (!ConfigManager.get().inventory.reiHideVanillaItems) return List.<EntryStack<?>>of();
            return EntryRegistry.getInstance().getEntryStacks().toList();
        });
        showOpsuchtHandle = rule.show(() -> opsuchtEntries);

        hideVanillaHandle.markDirty();
        showOpsuchtHandle.markDirty();
    }
}
