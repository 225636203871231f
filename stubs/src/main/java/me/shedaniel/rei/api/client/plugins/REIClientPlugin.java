package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;

/** Stand-in for REI's REIClientPlugin: the rei_client entrypoint type. */
public interface REIClientPlugin {

    default void registerEntries(EntryRegistry registry) {}

    default void registerBasicEntryFiltering(BasicFilteringRule<?> rule) {}
}
