/*
 * Section header row, 24 pixels tall, that draws the translated label in upper case. The label
 * sits over a surface-coloured band, with a small accent pip on its left and an accent divider
 * along the bottom edge. The row has no widgets or input handling. Narration gives the translated
 * label as written, not upper-cased.
 */
package dev.opmod.config.entry;

import dev.opmod.config.UITheme;

import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public class CategoryEntry implements ConfigEntry {

    private static final int CAT_H = 24;

    private final class_310 mc;
    private final String labelKey;

    public CategoryEntry(class_310 mc, String labelKey) {
        this.mc = mc;
        this.labelKey = labelKey;
    }

    @Override public int getHeight() { return CAT_H; }

    @Override
    public void render(class_332 ctx, int x, int y, int entryWidth,
                       int mouseX, int mouseY, float delta) {
        // toUpperCase without an argument uses the default locale.
        String label = class_2561.method_43471(labelKey).getString().toUpperCase();

        // Background
        ctx.method_25294(x, y, x + entryWidth, y + CAT_H, UITheme.SURFACE);

        // Left accent pip
        int pipSize = 3;
        // Centres the 3-pixel pip: (24 - 3) / 2 = 10 pixels below the row top.
        int pipY = y + (CAT_H - pipSize) / 2;
        UITheme.pip(ctx, x + 8, pipY, pipSize, UITheme.ACCENT);

        // Category label
        ctx.method_27535(mc.field_1772, class_2561.method_43470(label),
                x + 16, y + (CAT_H - mc.field_1772.field_2000) / 2, UITheme.TEXT_CATEGORY);

        // Accent divider at bottom
        UITheme.dividerAccent(ctx, x, y + CAT_H - 1, entryWidth);
    }

    /**
     * A static row, so there is nothing to reposition, click or list as children, and it always
     * reports valid.
     */
    @Override public void repositionWidgets(int x, int entryWidth) {}
    @Override public boolean mouseClicked(class_11909 click, boolean doubled) { return false; }
    @Override public boolean isValid() { return true; }
    @Override public List<? extends class_364> children() { return Collections.emptyList(); }
    @Override public void appendNarrations(class_6382 builder) {
        builder.method_37034(class_6381.field_33788, class_2561.method_43471(labelKey));
    }
}
