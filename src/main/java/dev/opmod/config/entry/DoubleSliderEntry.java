/*
 * Config row with a horizontal slider for a double stored under a section and key, limited to
 * min..max and snapped to step. The stored value is read and clamped at construction. Each render
 * recomputes the track geometry and saves it in fields. A child element then turns presses and
 * drags into values through valueFromMouse, which maps the mouse x onto the range and snaps it.
 * The new value is written to ConfigManager only when it changes, and dragging stays active from a
 * press until any release.
 */
package dev.opmod.config.entry;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.UITheme;

import java.math.BigDecimal;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;

@Environment(EnvType.CLIENT)
public class DoubleSliderEntry extends AbstractConfigEntry {

    private static final int TRACK_H = 4;
    private static final int THUMB_W = 12;
    private static final int THUMB_H = 20;

    private final String section;
    private final String key;
    private final double min;
    private final double max;
    private final double step;
    private double value;
    /**
     * Set by an accepted press and cleared by any release; drag events are ignored while it is
     * false.
     */
    private boolean dragging = false;


    /**
     * Track geometry from the last render, read by valueFromMouse.
     */
    private int trackX;
    private int trackY;
    private int trackW;

    public DoubleSliderEntry(class_310 mc, String labelKey,
                             String section, String key,
                             double min, double max, double step,
                             double defaultValue, String tooltipKey) {
        super(mc, labelKey, tooltipKey);
        this.section = section;
        this.key     = key;
        this.min     = min;
        this.max     = max;
        this.step    = step;
        this.value   = clamp(ConfigManager.getDouble(section, key, defaultValue));
    }


    /**
     * With range 0..10, 12 becomes 10 and -1 becomes 0.
     */
    private double clamp(double v) { return Math.max(min, Math.min(max, v)); }

    /**
     * Position within the range as 0..1; with min 0, max 10 and value 2.5 it is 0.25.
     */
    private float normalise() { return (float) ((value - min) / (max - min)); }

    private double snap(double raw) {
        // Rounds to the nearest multiple of step counted from zero, not from min; with step 0.25,
        // 1.13 / 0.25 = 4.52 rounds to 5, giving 1.25.
        double s = Math.round(raw / step) * step;
        // Round to the step's decimal places to avoid floating point drift, e.g. 10 for step 1.5
        // or 0.3 and 100 for step 0.25.
        long places = (long) Math.pow(10, Math.max(0, BigDecimal.valueOf(step).stripTrailingZeros().scale()));
        // places is at least 10^0 = 1, so this rounding runs for every step.
        if (places > 0) s = Math.round(s * places) / (double) places;
        return clamp(s);
    }

    private String format() {
        // Step size picks the shown precision: whole numbers for steps of 1 or more (the int cast
        // truncates), one decimal down to 0.1, and two below that. String.format uses the default
        // locale's decimal separator.
        if (step >= 1.0)      return String.valueOf((int) value);
        else if (step >= 0.1) return String.format("%.1f", value);
        else                  return String.format("%.2f", value);
    }


    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                int mouseX, int mouseY, float delta) {
        int wx = widgetX(x, entryWidth);
        // The widget top is a fixed 14 pixels below the row top rather than the widgetY position.
        int wy = y + 14;

        // Centres the 4-pixel track inside the 20-pixel thumb height, 8 pixels down.
        int trackHPad = (THUMB_H - TRACK_H) / 2;
        int trackY    = wy + trackHPad;

        // The track is inset by half a thumb on each side so the thumb centre can span it:
        // WIDGET_WIDTH 120 gives a 108-wide track, and at n 0.25 fillW is 27 and the thumb starts
        // at trackX + 21.
        int trackX  = wx + THUMB_W / 2;
        int trackW  = WIDGET_WIDTH - THUMB_W;
        float n     = normalise();
        int fillW   = (int) (trackW * n);
        int thumbX  = trackX + fillW - THUMB_W / 2;

        // Keep current geometry in instance fields so valueFromMouse can map mouse positions
        this.trackX = trackX;
        this.trackY = trackY;
        this.trackW = trackW;

        // Track background
        UITheme.fillRounded(ctx, trackX, trackY, trackW, TRACK_H, 2, UITheme.SLIDER_TRACK);

        // Filled portion
        if (fillW > 2) {
            // Drawn only when wider than 2 pixels, the corner radius used here.
            UITheme.fillRounded(ctx, trackX, trackY, fillW, TRACK_H, 2, UITheme.SLIDER_FILL);
        }

        // Thumb
        boolean hover  = mouseX >= thumbX && mouseX <= thumbX + THUMB_W
                && mouseY >= wy    && mouseY <= wy + THUMB_H;
        // The thumb lightens on hover or while dragging; hover tests the thumb rectangle
        // inclusively.
        int thumbFill  = (hover || dragging) ? UITheme.ACCENT_LIGHT : UITheme.SLIDER_THUMB;
        // An offset translucent rectangle drawn before the thumb sits 1 pixel right and 2 pixels
        // down as its shadow.
        ctx.method_25294(thumbX + 1, wy + 2, thumbX + THUMB_W + 1, wy + THUMB_H + 2, 0x30000000);
        UITheme.fillRounded(ctx, thumbX, wy, THUMB_W, THUMB_H, 3, thumbFill);

        // Value text
        String label = format();
        // The value text ends 6 pixels left of the widget start and is centred vertically in the
        // row.
        int lw = mc.field_1772.method_1727(label);
        ctx.method_27535(mc.field_1772, class_2561.method_43470(label),
                wx - lw - 6, y + (ENTRY_HEIGHT - mc.field_1772.field_2000) / 2, UITheme.TEXT_SECONDARY);
    }


    private double valueFromMouse(double mx) {
        // With trackX 16 and trackW 108, mouse x 70 gives n = 0.5, so range 0..10 with step 1
        // yields 5.
        double n = (mx - trackX) / trackW;
        // Presses left or right of the track pin the value to min or max.
        n = Math.max(0.0, Math.min(1.0, n));
        return snap(min + n * (max - min));
    }


    /**
     * Nothing to do here because render recomputes the geometry every frame.
     */
    @Override
    public void repositionWidgets(int x, int entryWidth) {

    }


    @Override
    public List<? extends class_364> children() { return List.of(sliderElement); }

    private final class_364 sliderElement = new class_364() {

        // The bounds test always reports false, and the press handler below does no bounds check
        // of its own.
        @Override public boolean method_25405(double mx, double my) { return false; }

        @Override public void method_25365(boolean focused) {}

        @Override public boolean method_25370() { return false; }

        @Override public boolean method_25402(class_11909 click, boolean doubled) {
            // A press whose method_74245 value is 0 starts a drag and moves the value to the
            // pressed x at once.
            if (click.method_74245() != 0) return false;
            DoubleSliderEntry.this.dragging = true;
            double nv = valueFromMouse(click.comp_4798());
            // The config is written only when the snapped value differs from the current one.
            if (nv != DoubleSliderEntry.this.value) {
                DoubleSliderEntry.this.value = nv;
                ConfigManager.setDouble(section, key, value);
            }
            return true;
        }

        @Override public boolean method_25403(class_11909 click, double dx, double dy) {
            // Drag updates apply only after an accepted press has set dragging.
            if (!DoubleSliderEntry.this.dragging) return false;
            double nv = valueFromMouse(click.comp_4798());
            if (nv != DoubleSliderEntry.this.value) {
                DoubleSliderEntry.this.value = nv;
                ConfigManager.setDouble(section, key, value);
            }
            return true;
        }

        @Override public boolean method_25406(class_11909 click) {
            // Clears dragging for any release and returns false, so the release is not consumed
            // here.
            DoubleSliderEntry.this.dragging = false;
            return false;
        }
    };

    @Override public int getHeight()   { return ENTRY_HEIGHT; }
    /**
     * Both construction and updates pass values through clamp, which keeps this within the range
     * for finite inputs.
     */
    @Override public boolean isValid() { return value >= min && value <= max; }
}
