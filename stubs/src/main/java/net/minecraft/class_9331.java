package net.minecraft;

/** Stand-in for Minecraft's ComponentType (intermediary class_9331): an item component's id. */
public record class_9331<T>(String id) {}
