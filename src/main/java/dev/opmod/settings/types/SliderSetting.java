/*
 * Draws a labelled horizontal slider and maps the mouse x position onto a value between min and
 * max, snapped to multiples of step counted from min. render records the area it drew, and
 * mouseClicked, mouseDragged and isHovered test the mouse against that area, so nothing reacts
 * before the first render. A click on the track starts dragging, and later drags keep updating the
 * value until stopDragging is called. Every actual change is passed to the optional listener.
 */
package dev.opmod.settings.types;

import dev.opmod.settings.Setting;

import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class SliderSetting extends Setting {

    /**
     * Reported by getHeight and also used as the hover height, so row spacing and hover area
     * agree.
     */
    private static final int LAYOUT_HEIGHT = 20;

    // Platz für Slider
    private static final int PADDING_TOP = 13;

    private final double min;
    private final double max;
    private final double step;
    private double value;

    /**
     * Written by render and read by the hit tests; all stay zero until the first render.
     */
    private int x;
    private int y;
    private int width;
    private int height;

    private final Consumer<Double> changeListener;
    private boolean dragging = false;

    public SliderSetting(String name, String description,
                         double min, double max, double step,
                         double initialValue,
                         Consumer<Double> changeListener) {
        super(name, description);
        this.min = min;
        this.max = max;
        this.step = step;
        // The initial value is only clamped, not snapped, so it may lie between steps until the
        // next change.
        this.value = clamp(initialValue);
        this.changeListener = changeListener;
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int sx, int sy, int mouseX, int mouseY) {

        // y kommt vom Modulpanel ohne Padding.
        // Wir verschieben den inneren Bereich nach unten und merken uns das.
        int contentY = sy + PADDING_TOP;

        this.x = sx;
        this.y = contentY;
        this.height = LAYOUT_HEIGHT;

        int sliderWidth = 130;
        int sliderHeight = 4;
        int sliderX = sx;
        int sliderY = contentY + 12;

        this.width = sliderWidth;

        boolean hovered = isHovered(mouseX, mouseY);

        // Track Hintergrund
        ctx.method_25294(sliderX, sliderY, sliderX + sliderWidth, sliderY + sliderHeight, 0xFF1F2933);

        // gefüllter Teil
        double ratio = (value - min) / (max - min);
        // If min equals max the division gives NaN, neither comparison holds, and Math.round turns
        // NaN into 0, so the track shows no fill.
        ratio = (ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio));
        int filledWidth = (int) Math.round(sliderWidth * ratio);

        ctx.method_25294(sliderX, sliderY, sliderX + filledWidth, sliderY + sliderHeight, 0xFF2563EB);

        // visueller Knopf (6x10)
        int knobWidth = 6;
        int knobHeight = 10;
        // Centres the knob on the end of the fill, e.g. ratio 0.5 puts its left edge at sx + 65 -
        // 3.
        int knobX = sliderX + (int)Math.round(sliderWidth * ratio) - (knobWidth / 2);
        // Shifts the 10-pixel knob up by 3 so it sits centred on the 4-pixel track.
        int knobY = sliderY - (knobHeight - sliderHeight) / 2;

        int knobColor = (hovered || dragging)
                ? 0xFFFFFFFF   // weiß beim Hover oder Dragging
                : 0xFFBFDBFE;  // normales Sliderkorn

        ctx.method_25294(knobX, knobY, knobX + knobWidth, knobY + knobHeight, knobColor);

        // Titel
        ctx.method_27535(tr, class_2561.method_43470(name), sx, contentY - 8, 0xFFE5E7EB);

        // Wert rechts daneben
        String display = formatValue();
        int textX = sliderX + sliderWidth + 6;
        int textY = contentY + 10;
        ctx.method_27535(tr, class_2561.method_43470(display), textX, textY, 0xFF9CA3AF);
    }

    @Override
    public int getHeight() {
        return LAYOUT_HEIGHT;
    }


    @Override
    public boolean mouseClicked(double mouseX, double mouseY) {
        int sliderWidth = 130;
        // The hit band runs from y + 10 to y + 20 inclusive, wider than the drawn 4-pixel track at
        // y + 12, so the thin track is easy to hit.
        int sliderHeight = 10;
        int sx = x;
        int sy = y + 10;

        if (mouseX >= sx && mouseX <= sx + sliderWidth &&
                mouseY >= sy && mouseY <= sy + sliderHeight) {

            updateValueFromMouse(mouseX, sx, sliderWidth);
            dragging = true;
            return true;
        }

        return false;
    }


    @Override
    public boolean mouseDragged(double mouseX, double mouseY, double deltaX, double deltaY) {
        // dragging is set only by a click on the track; nothing in this class clears it on
        // release, so the caller must call stopDragging.
        if (!dragging) return false;

        int sliderWidth = 130;
        int sx = x;

        // mouseY is ignored, so a drag keeps working after the pointer leaves the track
        // vertically.
        updateValueFromMouse(mouseX, sx, sliderWidth);
        return true;
    }


    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof Number num) {
            // Snaps, then clamps, because a snapped value can pass max; the listener fires even
            // when the value is unchanged, and non-numbers are ignored.
            this.value = clamp(quantize(num.doubleValue()));
            if (changeListener != null) {
                changeListener.accept(this.value);
            }
        }
    }

    @Override
    public boolean isHovered(int mouseX, int mouseY) {
        return mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;
    }

    public void stopDragging() {
        this.dragging = false;
    }


    private void updateValueFromMouse(double mouseX, int sx, int sliderWidth) {
        // Example with min 0, max 10, step 0.5 and the mouse at sx + 50: ratio 0.3846, raw 3.846,
        // quantize rounds 7.69 steps to 8, giving 4.0.
        double ratio = (mouseX - sx) / sliderWidth;
        ratio = (ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio));

        double newValueRaw = min + ratio * (max - min);
        double newValue = quantize(newValueRaw);
        double clamped = clamp(newValue);

        // Unlike setValue, the listener hears only real changes, so dragging within one step sends
        // nothing.
        if (clamped != value) {
            this.value = clamped;
            if (changeListener != null) {
                changeListener.accept(this.value);
            }
        }
    }


    private double clamp(double v) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

    private double quantize(double v) {
        // A step of zero or less turns snapping off.
        if (step <= 0) return v;
        // The grid starts at min, e.g. min 1 and step 2 give 1, 3, 5; if max is off the grid the
        // result can exceed it, which is why clamp runs after quantize.
        double n = Math.round((v - min) / step);
        return min + n * step;
    }

    private String formatValue() {
        // Steps of 1 or more show a rounded integer; finer steps show two decimals with the root
        // locale, so the separator is always a dot.
        if (step >= 1.0) {
            return String.valueOf((int) Math.round(value));
        }
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
