package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's LoreComponent (intermediary class_9290): the lore lines. */
public record class_9290(List<class_2561> comp_2400) {}
