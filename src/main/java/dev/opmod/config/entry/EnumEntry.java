/*
 * Shows one string setting as a box with previous and next arrows, cycling through a fixed array
 * of allowed values and writing each new choice straight to ConfigManager. The constructor
 * resolves the stored value to a position in that array, and `index` is the only selection state.
 * renderWidget recomputes the button geometry every frame and stores it in fields. The inner click
 * element reads those same fields, so clicks only land correctly once a render has run.
 */
package dev.opmod.config.entry;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.UITheme;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;

/**
 * A widget that cycles through an enum of named string values.
 *
 * <p>Rendered as a box with &lt; / &gt; arrow buttons; clicking the body also cycles.
 * The display label for each value is resolved using the translation key
 * {@code opmod.config.enum.<value_lowercase>}.</p>
 */
@Environment(EnvType.CLIENT)
public class EnumEntry extends AbstractConfigEntry {

    private final String   section;
    private final String   key;
    /**
     * Must hold at least one entry: both cycle methods take the remainder by its length, and
     * displayText reads `values[index]`.
     */
    private final String[] values;
    private final String   defaultValue;
    /**
     * Always a valid position in `values`. It changes only through cycleNext and cyclePrev, and
     * each of them saves the new value at once.
     */
    private int            index;

    // Hit boxes computed during render
    private int btnX, btnY, btnW, btnH;
    /**
     * All zero until the first render, so each hit test fails on its zero-width boxes and clicks
     * before then do nothing.
     */
    private int prevX, nextX, arrowW;

    public EnumEntry(class_310 mc, String labelKey,
                     String section, String key,
                     String[] values, String defaultValue,
                     String tooltipKey) {
        super(mc, labelKey, tooltipKey);
        this.section      = section;
        this.key          = key;
        this.values       = values;
        this.defaultValue = defaultValue;

        String stored = ConfigManager.getString(section, key, defaultValue);
        // A stored value missing from `values` gives -1 and falls back to position 0, not to the
        // position of `defaultValue`. For values {"A","B","C"} and a stored "Z", the first value
        // "A" is shown.
        int idx = Arrays.asList(values).indexOf(stored);
        this.index = idx >= 0 ? idx : 0;
    }

    // -------------------------------------------------------------------------
    // Logic
    // -------------------------------------------------------------------------

    private void cycleNext() {
        // Wraps from the last value back to the first. With 3 values, index 2 becomes (2 + 1) % 3
        // = 0.
        index = (index + 1) % values.length;
        ConfigManager.set(section, key, values[index]);
    }

    private void cyclePrev() {
        // Adding `values.length` keeps the left operand non-negative, since Java's `%` keeps the
        // sign of the dividend. With 3 values, index 0 becomes (0 - 1 + 3) % 3 = 2 instead of -1.
        index = (index - 1 + values.length) % values.length;
        ConfigManager.set(section, key, values[index]);
    }

    private class_2561 displayText() {
        // Lowercasing with Locale.ROOT makes the key independent of the default locale. A value
        // "FAST" gives the key "opmod.config.enum.fast".
        return class_2561.method_43471("opmod.config.enum." + values[index].toLowerCase(Locale.ROOT));
    }

    // -------------------------------------------------------------------------
    // Render
    // -------------------------------------------------------------------------

    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                int mouseX, int mouseY, float delta) {
        btnX   = widgetX(x, entryWidth);
        btnY   = widgetY(y);
        btnW   = WIDGET_WIDTH;
        btnH   = 20;
        arrowW = 20;
        prevX  = btnX;
        // Both arrow squares sit inside the body box, at its left and right ends.
        nextX  = btnX + btnW - arrowW;

        boolean hoverPrev = isOver(mouseX, mouseY, prevX, btnY, arrowW, btnH);
        boolean hoverNext = isOver(mouseX, mouseY, nextX, btnY, arrowW, btnH);

        // Main body background
        UITheme.fillRounded(ctx, btnX, btnY, btnW, btnH, 3, UITheme.SURFACE_HIGH);
        UITheme.strokeRounded(ctx, btnX, btnY, btnW, btnH, 3,
                UITheme.BORDER);

        // Prev button
        drawChevron(ctx, prevX, btnY, arrowW, btnH, true, hoverPrev);

        // Next button
        drawChevron(ctx, nextX, btnY, arrowW, btnH, false, hoverNext);

        // Centered value label
        class_2561 label = displayText();
        int lw      = mc.field_1772.method_27525(label);
        // Centres the label in the gap between the two arrows. With btnW 100, arrowW 20 and a
        // label width of 30, it starts at btnX + 20 + (100 - 40 - 30) / 2 = btnX + 35.
        int centerX = btnX + arrowW + (btnW - arrowW * 2 - lw) / 2;
        int textY   = btnY + (btnH - mc.field_1772.field_2000) / 2;
        ctx.method_27535(mc.field_1772, label, centerX, textY, UITheme.TEXT);
    }

    private void drawChevron(class_332 ctx, int x, int y, int w, int h,
                              boolean left, boolean hover) {
        if (hover) {
            // The hover fill is inset by 2 pixels on every side of the arrow square.
            ctx.method_25294(x + 2, y + 2, x + w - 2, y + h - 2, UITheme.HOVER);
        }
        String ch  = left ? "<" : ">";
        int    cw  = mc.field_1772.method_1727(ch);
        int    cx  = x + (w - cw) / 2;
        int    cy  = y + (h - mc.field_1772.field_2000) / 2;
        ctx.method_27535(mc.field_1772,
                class_2561.method_43470(ch), cx, cy,
                hover ? UITheme.ACCENT_LIGHT : UITheme.TEXT_SECONDARY);
    }

    private boolean isOver(int mx, int my, int x, int y, int w, int h) {
        // Left and top edges count as inside, right and bottom edges do not, so adjacent boxes
        // never both match one pixel.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // -------------------------------------------------------------------------
    // Input — handles left (next) and right (prev) clicks
    // -------------------------------------------------------------------------

    private final class_364 clickElement = new class_364() {
        @Override public boolean method_25405(double mx, double my) { return false; }
        @Override public void method_25365(boolean focused) {}
        @Override public boolean method_25370() { return false; }

        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            int mx  = (int) click.comp_4798();
            int my  = (int) click.comp_4799();
            int btn = click.method_74245();

            // Left click on an arrow steps in that arrow's direction
            if (btn == 0 && isOver(mx, my, prevX, btnY, arrowW, btnH)) {
                cyclePrev(); return true;
            }
            if (btn == 0 && isOver(mx, my, nextX, btnY, arrowW, btnH)) {
                cycleNext(); return true;
            }
            // Main body: left = next, right = prev
            if (isOver(mx, my, btnX, btnY, btnW, btnH)) {
                if (btn == 0) { cycleNext(); return true; }
                if (btn == 1) { cyclePrev(); return true; }
            }
            return false;
        }
    };

    @Override
    public boolean isValid() { return true; }

    @Override
    public void repositionWidgets(int x, int entryWidth) {
        // stateless — positions are recomputed every render call
    }

    @Override
    public List<? extends class_364> children() {
        // The only child is the click element, which is how clicks reach the arrow and body logic.
        return List.of(clickElement);
    }

    @Override
    public int getHeight() {
        return ENTRY_HEIGHT;
    }
}
