package net.minecraft;

/** Stand-in for Minecraft's Element (intermediary class_364): something that takes mouse and key input. */
public interface class_364 {

    default boolean method_25405(double mouseX, double mouseY) { return false; }

    default boolean method_25402(class_11909 click, boolean doubled) { return false; }

    default boolean method_25406(class_11909 click) { return false; }

    default boolean method_25403(class_11909 click, double deltaX, double deltaY) { return false; }

    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    default boolean method_25404(class_11908 input) { return false; }

    default void method_25365(boolean focused) {}

    default boolean method_25370() { return false; }
}
