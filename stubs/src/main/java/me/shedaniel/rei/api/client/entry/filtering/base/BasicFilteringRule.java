package me.shedaniel.rei.api.client.entry.filtering.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.common.entry.EntryStack;

/**
 * Stand-in for REI's BasicFilteringRule: suppliers of hidden and of shown entries; the visible
 * list is recomputed whenever one of them is marked dirty.
 */
public final class BasicFilteringRule<C> {

    private final List<Supplier<Collection<EntryStack<?>>>> hides = new ArrayList<>();
    private final List<Supplier<Collection<EntryStack<?>>>> shows = new ArrayList<>();
    private final EntryRegistry registry;

    public BasicFilteringRule(EntryRegistry registry) {
        this.registry = registry;
    }

    public MarkDirty hide(Supplier<Collection<EntryStack<?>>> supplier) {
        hides.add(supplier);
        return this::recompute;
    }

    public MarkDirty show(Supplier<Collection<EntryStack<?>>> supplier) {
        shows.add(supplier);
        return this::recompute;
    }

    private void recompute() {
        List<EntryStack<?>> hidden = new ArrayList<>();
        List<EntryStack<?>> shown = new ArrayList<>();
        hides.forEach(s -> hidden.addAll(s.get()));
        shows.forEach(s -> shown.addAll(s.get()));
        registry.applyFilters(hidden, shown);
    }

    @FunctionalInterface
    public interface MarkDirty {
        void markDirty();
    }
}
