/*
 * Holds static state that the hologram's tooltip callback and render listeners share.
 */
package dev.opmod.features.TooltipHologram;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public class TooltipItemTracker {

    /**
     * Holds a copy of the last qualifying hovered stack.
     */
    public static class_1799 hoveredStack = class_1799.field_8037;

    public static int mouseX = 0;
    public static int mouseY = 0;

    public static int tooltipHeight = 8;

    public static boolean isActive = false;
}
