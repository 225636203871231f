/*
 * Contract every row of the config list meets: a height, drawing at a given origin and width,
 * repositioning, click handling, a validity check, child elements and narration.
 */
package dev.opmod.config.entry;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public interface ConfigEntry {

    /**
     * Same value as AbstractConfigEntry's own constant, which hides this one inside that class and
     * its subclasses.
     */
    int ENTRY_HEIGHT = 48;

    /**
     * Rows may differ in height; CategoryEntry returns 24, while AbstractConfigEntry rows return
     * 48.
     */
    int getHeight();

    void render(class_332 ctx, int x, int y, int entryWidth,
                int mouseX, int mouseY, float delta);

    void repositionWidgets(int x, int entryWidth);

    boolean mouseClicked(class_11909 click, boolean doubled);

    boolean isValid();

    List<? extends class_364> children();

    /** Per-entry narration. */
    void appendNarrations(class_6382 builder);
}
