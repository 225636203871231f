package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's CustomModelDataComponent (intermediary class_9280): its floats. */
public record class_9280(List<Float> floats) {}
