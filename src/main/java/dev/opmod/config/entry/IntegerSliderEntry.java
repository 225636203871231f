/*
 * Draws an integer setting as a horizontal track with a filled part, a thumb and a number to its
 * right. Dragging maps the mouse x onto the min..max range. renderWidget writes the track position
 * and width into fields, and the inner slider element reads them for hit testing and value
 * mapping. repositionWidgets refreshes the x and width between renders. A press in the hit box
 * starts a drag, every drag event snaps `value`, and only the release writes it to ConfigManager.
 */
package dev.opmod.config.entry;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.UITheme;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;

/**
 * A horizontal slider for integer config values.
 *
 * <p>The track fill and stored value update instantly while dragging. The value
 * is only persisted to {@link ConfigManager} on mouse-release.</p>
 */
@Environment(EnvType.CLIENT)
public class IntegerSliderEntry extends AbstractConfigEntry {

    private static final int TRACK_H = 3;
    private static final int THUMB_W = 3;
    private static final int THUMB_H = 12;

    private final String section;
    private final String key;
    private final int    min;
    private final int    max;
    /**
     * Taken as stored, with no clamp to min..max, so the thumb clamp in renderWidget is what keeps
     * it drawn on the track.
     */
    private int          value;

    // Cached widget geometry — written during renderWidget(), read by slider element
    private int     lastTrackX;
    private int     lastTrackY;
    private int     lastTrackW;
    private boolean dragging = false;

    public IntegerSliderEntry(class_310 mc, String labelKey,
                               String section, String key,
                               int min, int max, int defaultValue,
                               String tooltipKey) {
        super(mc, labelKey, tooltipKey);
        this.section = section;
        this.key     = key;
        this.min     = min;
        this.max     = max;
        this.value   = ConfigManager.getInt(section, key, defaultValue);
    }

    // -------------------------------------------------------------------------
    // Render
    // -------------------------------------------------------------------------

    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                int mouseX, int mouseY, float delta) {
        // Reserve right side for the numeric value readout
        int valW   = tr.method_1727(String.valueOf(max)) + 6;
        lastTrackW = widgetMaxW(entryWidth) - valW;
        lastTrackX = x + PAD_X;
        int midY   = y + PAD_Y + tr.field_2000 + 4
                + (42 - tr.field_2000 - 4 - 6) / 2;
        lastTrackY = midY - TRACK_H / 2;
        int thumbY = midY - THUMB_H / 2;

        // The min == max case is handled apart to avoid dividing by zero. With min 0, max 10 and
        // value 5, p is 0.5.
        float p       = (max == min) ? 0f : (float)(value - min) / (max - min);
        int   fillW   = (int)(lastTrackW * p);
        int   thumbX  = lastTrackX + fillW - THUMB_W / 2;
        // Keeps the thumb fully inside the track. With a track width of 100 and p 0.5, fillW is 50
        // and thumbX is trackX + 49. At value == min, trackX - 1 is raised to trackX.
        thumbX = Math.max(lastTrackX, Math.min(lastTrackX + lastTrackW - THUMB_W, thumbX));

        // Track background
        ctx.method_25294(lastTrackX, lastTrackY,
                lastTrackX + lastTrackW, lastTrackY + TRACK_H, UITheme.SLIDER_TRACK);
        // Filled portion
        if (fillW > 0) {
            ctx.method_25294(lastTrackX, lastTrackY,
                    lastTrackX + fillW, lastTrackY + TRACK_H, UITheme.SLIDER_FILL);
        }
        // Thumb
        ctx.method_25294(thumbX, thumbY,
                thumbX + THUMB_W, thumbY + THUMB_H,
                dragging ? 0xFFDDDDDD : UITheme.SLIDER_THUMB);

        // Numeric readout right of the track end
        ctx.method_27535(tr, class_2561.method_43470(String.valueOf(value)),
                lastTrackX + lastTrackW + 5,
                lastTrackY + (TRACK_H - tr.field_2000) / 2,
                UITheme.TEXT_SECONDARY);
    }

    @Override
    public void repositionWidgets(int x, int entryWidth) {
        lastTrackX = x + PAD_X;
        // Uses the same width formula as renderWidget but leaves lastTrackY alone, because only
        // render knows the row's y.
        lastTrackW = widgetMaxW(entryWidth) - tr.method_1727(String.valueOf(max)) - 6;
    }

    // -------------------------------------------------------------------------
    // Slider interaction — inner element held in children()
    // -------------------------------------------------------------------------

    private final class_364 slider = new class_364() {
        @Override
        public boolean method_25405(double mx, double my) {
            int thumbY = lastTrackY - 4;
            // The hit box spans the whole track width, edges included, and a 12-pixel band
            // starting 4 pixels above the track top.
            return mx >= lastTrackX && mx <= lastTrackX + lastTrackW
                && my >= thumbY    && my <= thumbY + THUMB_H;
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            // Only button 0 starts a drag.
            if (click.method_74245() != 0) return false;
            if (!method_25405(click.comp_4798(), click.comp_4799())) return false;
            dragging = true;
            // Snapping on the press itself moves the value to the click point without any drag
            // motion.
            snap(click.comp_4798());
            return true;
        }

        @Override
        public boolean method_25403(class_11909 click, double dx, double dy) {
            // Drag events that follow a press elsewhere are ignored.
            if (!dragging) return false;
            snap(click.comp_4798());
            return true;
        }

        @Override
        public boolean method_25406(class_11909 click) {
            if (!dragging) return false;
            // Clearing the flag first means a later release without a new press returns false and
            // writes nothing.
            dragging = false;
            ConfigManager.setInt(section, key, value);
            return true;
        }

        private void snap(double mx) {
            // Math.max(1, ...) avoids dividing by zero before the first layout, when the width is
            // 0.
            float t = (float)((mx - lastTrackX) / Math.max(1, lastTrackW));
            t     = Math.max(0f, Math.min(1f, t));
            // Rounds to the nearest step. With min 0, max 10, width 100 and the mouse 34 pixels
            // along, t is 0.34 and 3.4 rounds to 3. Any point past either end clamps to min or
            // max.
            value = min + Math.round(t * (max - min));
        }

        @Override public void method_25365(boolean focused) {}
        @Override public boolean method_25370() { return false; }
    };

    @Override
    public boolean isValid() { return true; }

    @Override
    public List<? extends class_364> children() { return List.of(slider); }
}
