/*
 * Base for config rows that splits each row into a left column and a right column. The left column
 * holds the translated label and a subclass widget, and the right column holds word-wrapped
 * tooltip text. The final render method does the layout: label first, then the subclass widget
 * through renderWidget, then a divider and the tooltip. Subclasses therefore supply only the
 * widget and override input, repositioning and children hooks as needed; the defaults do nothing.
 * Narration reports only the translated label.
 */
package dev.opmod.config.entry;

import dev.opmod.config.UITheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public abstract class AbstractConfigEntry implements ConfigEntry {

    /**
     * Row height used by render to size the divider and to centre the tooltip block vertically.
     */
    public static final int ENTRY_HEIGHT = 48;

    /**
     * Share of the entry width given to the left column; with entryWidth 300 the left column is
     * 126 pixels and the right column starts 126 pixels in.
     */
    protected static final float LEFT_COL_RATIO = 0.42f;
    protected static final int   PAD_X  = 10;
    protected static final int   PAD_Y  = 6;
    protected static final int   WIDGET_WIDTH = 120;

    protected final class_310 mc;
    protected final class_327 tr;

    protected final String labelKey;
    protected final String tooltipKey;

    protected AbstractConfigEntry(class_310 mc, String labelKey, String tooltipKey) {
        this.mc         = mc;
        // Taken once from the client; its field_2000 value serves as the line height in render and
        // widgetY.
        this.tr         = mc.field_1772;
        this.labelKey   = labelKey;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public int getHeight() { return ENTRY_HEIGHT; }

    @Override
    public final void render(class_332 ctx, int x, int y, int entryWidth,
                             int mouseX, int mouseY, float delta) {

        // Cast truncates, so the right column absorbs the rounding remainder: 301 gives leftW 126
        // and rightW 175.
        int leftW  = (int) (entryWidth * LEFT_COL_RATIO);
        int rightX = x + leftW;
        int rightW = entryWidth - leftW;


        String label = class_2561.method_43471(labelKey).getString();
        ctx.method_27535(tr, class_2561.method_43470(label),
                x + PAD_X, y + PAD_Y, UITheme.TEXT);


        // The widget is drawn after the label and before the divider and tooltip, so those later
        // draws land on top where they overlap.
        renderWidget(ctx, x, y, entryWidth, mouseX, mouseY, delta);


        ctx.method_25294(rightX - 1, y + 4, rightX, y + ENTRY_HEIGHT - 8, UITheme.DIVIDER);


        // A null or empty key skips the tooltip text, but the divider above is still drawn.
        if (tooltipKey != null && !tooltipKey.isEmpty()) {
            String tooltip = class_2561.method_43471(tooltipKey).getString();
            // Leaves 10 pixels of inset after the divider plus 10 at the right edge.
            int maxTW = rightW - 20;
            List<String> lines = wrapText(tr, tooltip, maxTW);
            int lineH = tr.field_2000 + 2;
            // The last line's 2-pixel gap is left out; with field_2000 9 and two lines, lineH is
            // 11, totalTextH is 20 and startY is y + 14, centring the block in the 48-pixel row.
            int totalTextH = lines.size() * lineH - 2;
            int startY = y + (ENTRY_HEIGHT - totalTextH) / 2;
            for (String line : lines) {
                ctx.method_27535(tr, class_2561.method_43470(line),
                        rightX + 10, startY, UITheme.TEXT_SECONDARY);
                startY += lineH;
            }
        }

    }


    protected abstract void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                         int mouseX, int mouseY, float delta);

    @Override
    public void repositionWidgets(int x, int entryWidth) {}

    @Override
    public boolean mouseClicked(class_11909 click, boolean doubled) { return false; }

    @Override
    public List<? extends class_364> children() { return Collections.emptyList(); }

    @Override
    public void appendNarrations(class_6382 builder) {
        builder.method_37034(class_6381.field_33788, class_2561.method_43471(labelKey));
    }


    /**
     * Ignores entryWidth and returns only the left padding offset.
     */
    protected int widgetX(int x, int entryWidth) {
        return x + PAD_X;
    }

    /**
     * Places the widget under the label: label top at PAD_Y, plus one line height, plus a 4-pixel
     * gap.
     */
    protected int widgetY(int y) {
        return y + PAD_Y + tr.field_2000 + 4;
    }

    /**
     * Left column width less 20; with entryWidth 300 this is 126 - 20 = 106.
     */
    protected int widgetMaxW(int entryWidth) {
        return (int) (entryWidth * LEFT_COL_RATIO) - 20;
    }

    /**
     * Greedy wrap: each word joins the current line while the measured width fits, otherwise the
     * line is flushed and the word starts a new one. A word wider than maxWidth still gets its own
     * line unbroken. A non-positive width returns the whole text as one line, and empty text
     * yields an empty list because its single empty word never grows the builder.
     */
    protected static List<String> wrapText(class_327 tr, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (maxWidth <= 0) { lines.add(text); return lines; }
        String[] words = text.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            String candidate = sb.length() == 0 ? word : sb + " " + word;
            if (tr.method_1727(candidate) <= maxWidth) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(word);
            } else {
                if (sb.length() > 0) lines.add(sb.toString());
                sb = new StringBuilder(word);
            }
        }
        if (sb.length() > 0) lines.add(sb.toString());
        return lines;
    }
}
