/*
 * Draws an enlarged copy of a hovered chat item above its tooltip. A tooltip callback estimates
 * the tooltip's box and records it, with a timestamp, in static fields. For each screen, a
 * before-render listener checks the chat text style under the cursor and stores a qualifying stack
 * in TooltipItemTracker. An after-render listener then draws that stack, so the flag it reads is
 * always set in the same frame.
 */
package dev.opmod.features.TooltipHologram;

import dev.opmod.mixin.client.ChatScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class TooltipItemHologram {

    private static final boolean CHAT_ONLY = true;

    private static final int HOLOGRAM_OFFSET_X = 0;
    private static final int HOLOGRAM_OFFSET_Y = -35;
    private static final float HOLOGRAM_SCALE = 2.5f;
    private static final int Z_LAYER = 500;

    // Track actual tooltip position
    private static int actualTooltipX = 0;
    private static int actualTooltipY = 0;
    private static int tooltipWidth = 0;
    /**
     * Millisecond time of the last tooltip callback; a tooltip older than 50 ms counts as not
     * showing.
     */
    private static long lastTooltipUpdate = 0;

    /**
     * True when component field_49637 is present, or when the field_49628 data holds either key
     * below; null data or NBT gives false.
     */
    private static boolean hasCustomModelData(class_1799 stack) {
        if (stack.method_57826(class_9334.field_49637)) {
            return true;
        }

        if (stack.method_57826(class_9334.field_49628)) {
            class_9279 customData = stack.method_58694(class_9334.field_49628);
            if (customData != null) {
                class_2487 nbt = customData.method_57461();
                if (nbt != null) {
                    if (nbt.method_10545("VV|Protocol1_21_2To1_21_4|custom_model_data")) {
                        return true;
                    }
                    if (nbt.method_10545("CustomModelData")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void register() {

        // Capture the ACTUAL tooltip position
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            if (stack.method_7960() || lines.isEmpty()) return;

            class_310 client = class_310.method_1551();

            // Get scaled screen coords
            int mouseX = (int) (client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480());
            int mouseY = (int) (client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507());

            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();

            //Calculate tooltip dimensions
            int tooltipHeight = lines.size() * 10 + 8;

            // Width is the widest method_27525 result plus 8, e.g. 100 gives 108; the render
            // listener centres the hologram on it.
            int maxLineWidth = 0;
            for (class_2561 line : lines) {
                int lineWidth = client.field_1772.method_27525(line);
                if (lineWidth > maxLineWidth) {
                    maxLineWidth = lineWidth;
                }
            }
            tooltipWidth = maxLineWidth + 8;

            //Calculate tooltip position
            int tooltipX = mouseX + 12;
            int tooltipY = mouseY - 12;

            // Flip to left if too wide
            if (tooltipX + tooltipWidth > screenWidth) {
                // With mouseX 300, width 108 and screen 400, 312 + 108 passes 400, so the tooltip
                // moves to 300 − 108 − 12 = 180.
                tooltipX = mouseX - tooltipWidth - 12;
            }

            // Clamp to screen
            if (tooltipY + tooltipHeight + 4 > screenHeight) {
                // Keeps a 4-unit bottom margin: 3 lines give height 38, so on a 240-high screen
                // tooltipY is capped at 198.
                tooltipY = screenHeight - tooltipHeight - 4;
            }
            // The top and left clamps run last, so they win when the tooltip is taller or wider
            // than the screen.
            if (tooltipY < 4) {
                tooltipY = 4;
            }
            if (tooltipX < 4) {
                tooltipX = 4;
            }

            actualTooltipX = tooltipX;
            actualTooltipY = tooltipY;
            TooltipItemTracker.tooltipHeight = tooltipHeight;
            lastTooltipUpdate = System.currentTimeMillis();
        });

        //BEFORE_INIT fires for every Screen
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {

            ScreenEvents.beforeRender(screen).register((scr, drawContext, mouseX, mouseY, tickDelta) -> {
                // Check if tooltip was updated recently (within last 50ms)
                if (System.currentTimeMillis() - lastTooltipUpdate > 50) {
                    TooltipItemTracker.isActive = false;
                    return;
                }

                // Cleared every frame, so the flag holds only if every check below passes at the
                // current cursor position.
                TooltipItemTracker.isActive = false;

                //Ensure correct screen, you can add more screens here
                if (!(scr instanceof class_408 chatScreen)) {
                    return;
                }

                // Reads the style under the cursor through the accessor mixin; a missing style or
                // hover event leaves the flag off.
                class_2583 style = ((ChatScreenAccessor) chatScreen).invokeGetTextStyleAt(mouseX, mouseY);

                if (style == null || style.method_10969() == null) {
                    return;
                }

                class_2568 hoverEvent = style.method_10969();

                if (!(hoverEvent instanceof class_2568.class_10612 showItem)) {
                    return;
                }

                class_1799 stack = showItem.comp_3509();

                if (hasCustomModelData(stack)) {
                    // Replaces the stored stack with a method_7972 copy only when method_7973
                    // reports a difference, so a steady hover copies nothing.
                    if (!class_1799.method_7973(TooltipItemTracker.hoveredStack, stack)) {
                        TooltipItemTracker.hoveredStack = stack.method_7972();
                    }
                    TooltipItemTracker.isActive = true;
                }
            });

            ScreenEvents.afterRender(screen).register((scr, drawContext, mouseX, mouseY, tickDelta) -> {
                // Draws only if this frame's before-render pass set the flag and the stored stack
                // is not empty by method_7960.
                if (!TooltipItemTracker.isActive || TooltipItemTracker.hoveredStack.method_7960()) {
                    return;
                }

                class_1799 stack = TooltipItemTracker.hoveredStack;

                //Position hologram ABOVE the actual tooltip
                int hologramX = actualTooltipX + (tooltipWidth / 2) + HOLOGRAM_OFFSET_X - 8;
                int hologramY = actualTooltipY + HOLOGRAM_OFFSET_Y;

                Matrix3x2fStack matrices = drawContext.method_51448();

                matrices.pushMatrix();

                matrices.translate(0, 0);

                // Scales 2.5 times around the pivot, keeping local point (8, 8) fixed; popMatrix
                // then restores the unscaled transform.
                matrices.translate(hologramX + 8, hologramY + 8);
                matrices.scale(HOLOGRAM_SCALE, HOLOGRAM_SCALE);
                matrices.translate(-8, -8);

                drawContext.method_51427(stack, 0, 0);

                matrices.popMatrix();
            });
        });
    }
}
