package net.minecraft;

/** Stand-in for Minecraft's Selectable (intermediary class_6379): an element narration can select. */
public interface class_6379 {}
