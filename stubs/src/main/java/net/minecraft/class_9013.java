package net.minecraft;

/** Stand-in for Minecraft's ReadableScoreboardScore (intermediary class_9013). */
public interface class_9013 {

    int method_55397();
}
