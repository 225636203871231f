/*
 * Config row with a pill-shaped on/off toggle bound to a boolean stored under a section and key.
 * The value is read once at construction and written back on every flip. Rendering records where
 * the track was drawn, and an invisible child element hit-tests clicks against that recorded
 * rectangle, then flips and persists the value. Until the first render the recorded position is
 * 0,0.
 */
package dev.opmod.config.entry;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.UITheme;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;

@Environment(EnvType.CLIENT)
public class BooleanEntry extends AbstractConfigEntry {

    private static final int TGL_W = 32;
    private static final int TGL_H = 14;
    /**
     * Knob diameter leaves 2 pixels of track above and below: 14 - 4 = 10.
     */
    private static final int KNOB_D = TGL_H - 4;
    private static final int KNOB_P = 2;

    private final String section;
    private final String key;
    private boolean value;

    /**
     * Track origin from the last render, read by the hit element's bounds test.
     */
    private int lastTx;
    private int lastTy;

    public BooleanEntry(class_310 mc, String labelKey,
                        String section, String key,
                        boolean defaultValue, String tooltipKey) {
        super(mc, labelKey, tooltipKey);
        this.section = section;
        this.key = key;
        this.value = ConfigManager.getBoolean(section, key, defaultValue);
    }


    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                int mouseX, int mouseY, float delta) {
        int wx = x + PAD_X;
        // Two pixels lower than widgetY would place it.
        int wy = y + PAD_Y + tr.field_2000 + 6;

        lastTx = wx;
        lastTy = wy;

        // Track: accent colour when ON, flat dark when OFF
        int trackBg     = value ? UITheme.TOGGLE_ON : UITheme.TOGGLE_OFF;
        int trackBorder = value ? 0x50000000 : 0x18FFFFFF;
        UITheme.fillPill(ctx, wx, wy, TGL_W, TGL_H, trackBg);
        UITheme.strokePill(ctx, wx, wy, TGL_W, TGL_H, trackBorder);

        // Knob: slides from left (OFF) to right (ON)
        int kx = value ? wx + TGL_W - KNOB_D - KNOB_P : wx + KNOB_P;
        // With the toggle on and wx 10, kx is 10 + 32 - 10 - 2 = 30, leaving the same 2-pixel gap
        // at the right end as at the left.
        int ky = wy + KNOB_P;

        // Knob drop-shadow
        ctx.method_25294(kx + 1, ky + 1, kx + KNOB_D + 1, ky + KNOB_D + 1, 0x35000000);
        // Knob body
        int knobColor = value ? 0xFFFFFFFF : 0xFFAAAAAA;
        UITheme.fillPill(ctx, kx, ky, KNOB_D, KNOB_D, knobColor);
    }

    @Override
    public void repositionWidgets(int x, int entryWidth) {
        // Only x is updated; lastTy keeps the y from the last render.
        lastTx = x + PAD_X;
    }


    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<? extends class_364> children() { return List.of(hit); }

    private final class_364 hit = new class_364() {
        @Override public boolean method_25405(double mx, double my) {
            // Bounds are inclusive at both edges and use the last rendered origin.
            return mx >= lastTx && mx <= lastTx + TGL_W
                    && my >= lastTy && my <= lastTy + TGL_H;
        }
        @Override public boolean method_25402(class_11909 click, boolean doubled) {
            // Clicks whose method_74245 value is not 0 are declined and left to other handlers.
            if (click.method_74245() != 0) return false;
            if (!method_25405(click.comp_4798(), click.comp_4799())) return false;
            // Flip and store happen together, so the saved value tracks what the next render
            // shows.
            value = !value;
            ConfigManager.setBoolean(section, key, value);
            return true;
        }
        // Focus is not tracked, and the element never reports itself focused.
        @Override public void method_25365(boolean focused) {}
        @Override public boolean method_25370()             { return false; }
    };
}
