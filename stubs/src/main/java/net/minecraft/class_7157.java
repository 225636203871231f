package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157). */
public final class class_7157 {}
