package me.shedaniel.rei.api.client.registry.entry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_7923;

/**
 * Stand-in for REI's EntryRegistry and its reload: the vanilla entries are the registered items,
 * plugins add theirs, and the visible list is the entries less the hidden plus the shown ones.
 */
public final class EntryRegistry {

    private static final EntryRegistry INSTANCE = new EntryRegistry();

    private final List<EntryStack<?>> entries = new ArrayList<>();
    private List<EntryStack<?>> visible = List.of();

    public static EntryRegistry getInstance() {
        return INSTANCE;
    }

    public void addEntry(EntryStack<?> stack) {
        entries.add(stack);
    }

    public Stream<EntryStack<?>> getEntryStacks() {
        return new ArrayList<>(entries).stream();
    }

    /** Runs the plugins' entry and filter registration, as REI does on each reload. */
    public synchronized void reload(List<REIClientPlugin> plugins) {
        entries.clear();
        for (var item : class_7923.field_41178.values()) {
            if (item != class_1802.field_8162) entries.add(EntryStacks.of(new class_1799(item, 1)));
        }
        plugins.forEach(p -> p.registerEntries(this));
        visible = List.copyOf(entries);
        BasicFilteringRule<Object> rule = new BasicFilteringRule<>(this);
        plugins.forEach(p -> p.registerBasicEntryFiltering(rule));
    }

    public void applyFilters(Collection<EntryStack<?>> hidden, Collection<EntryStack<?>> shown) {
        Set<EntryStack<?>> hiddenSet = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        hiddenSet.addAll(hidden);
        List<EntryStack<?>> list = new ArrayList<>(entries.stream().filter(e -> !hiddenSet.contains(e)).toList());
        for (EntryStack<?> e : shown) if (list.stream().noneMatch(v -> v == e)) list.add(e);
        visible = List.copyOf(list);
    }

    public List<EntryStack<?>> visible() {
        return visible;
    }
}
