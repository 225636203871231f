package net.minecraft;

/** Stand-in for Minecraft's ScoreboardObjective (intermediary class_266). */
public record class_266(String name) {}
