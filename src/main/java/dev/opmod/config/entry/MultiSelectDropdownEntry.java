/*
 * Shows a button labelled with how many of its boolean options are on, which opens a checkbox
 * list, one row per option, each bound to its own config key. Option states are never kept
 * locally: every draw, count and toggle reads ConfigManager afresh. renderWidget sets the button
 * position and width that the overlay drawing and hit tests rely on, so it must run before
 * renderOverlay or mouseClickedOverlay use them. `open` is shared between the button and the
 * overlay. The overlay is drawn and clicked only through public methods called from outside the
 * class, since children() is empty.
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

@Environment(EnvType.CLIENT)
public class MultiSelectDropdownEntry extends AbstractConfigEntry {

    /**
     * `defaultValue` is passed to every getBoolean call for this option, so it applies whenever
     * nothing is stored for the key.
     */
    @Environment(EnvType.CLIENT)
    public record Option(String labelKey, String section, String key, boolean defaultValue) {}

    private static final int BTN_H  = 14;
    private static final int ROW_H  = 16;
    private static final int ROW_PAD = 6;
    private static final int CHECK_S = 8;

    /**
     * 110 is only the starting and minimum width. Each render widens it to fit the longest
     * translated label.
     */
    private int btnW = 110;

    private final List<Option> options;

    private boolean open = false;

    private int cachedBtnX = 0;
    /**
     * Both stay 0 until the first render, so before that the hit tests treat the button as sitting
     * at the origin.
     */
    private int cachedBtnY = 0;

    public MultiSelectDropdownEntry(class_310 mc, String labelKey,
                                    String tooltipKey, List<Option> options) {
        super(mc, labelKey, tooltipKey);
        // A fixed, unmodifiable snapshot, so adding to the caller's list later changes nothing
        // here. List.copyOf throws on a null list or element.
        this.options = List.copyOf(options);
    }

    public MultiSelectDropdownEntry(class_310 mc, String labelKey,
                                    List<Option> options) {
        this(mc, labelKey, null, options);
    }

    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                 int mouseX, int mouseY, float delta) {
        int maxLabelW = 0;
        for (Option opt : options) {
            maxLabelW = Math.max(maxLabelW,
                    tr.method_1727(class_2561.method_43471(opt.labelKey()).getString()));
        }
        // A check box, its gap, the label and margins. With a longest label of 100, the width is 8
        // + 4 + 100 + 12 + 4 = 128, above the 110 floor.
        btnW = Math.max(110, CHECK_S + 4 + maxLabelW + 12 + 4);

        cachedBtnX = x + PAD_X;
        cachedBtnY = widgetY(y);
        renderDropdownButton(ctx, cachedBtnX, cachedBtnY, mouseX, mouseY);
    }

    @Override
    public void repositionWidgets(int x, int entryWidth) {
        // Only x is refreshed here. The y comes from renderWidget alone.
        cachedBtnX = x + PAD_X;
    }

    @Override
    public boolean mouseClicked(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        int btn = click.method_74245();
        if (btn != 0) return false;

        // Clicking the button toggles the list and consumes the click.
        if (isOverButton(mx, my)) {
            open = !open;
            return true;
        }
        // A click outside both button and overlay closes the list but still returns false, so the
        // click is not consumed. A click inside the overlay is left to mouseClickedOverlay.
        if (open && !isOverOverlay(mx, my)) {
            open = false;
        }
        return false;
    }

    @Override public boolean isValid() { return true; }

    @Override
    public List<? extends class_364> children() {
        // No children, so input arrives only through mouseClicked and mouseClickedOverlay.
        return List.of();
    }

    public boolean isOpen() { return open; }

    public void close() { open = false; }

    public void renderOverlay(class_332 ctx, int mouseX, int mouseY) {
        if (!open) return;

        // The push is matched by the pop at the end, restoring the matrix state after the overlay
        // is drawn.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(0, 0);

        int x = cachedBtnX;
        // The list starts 2 pixels below the button and is exactly as wide as it.
        int y = cachedBtnY + BTN_H + 2;
        int w = btnW;
        int h = overlayHeight();

        // A translucent copy offset 2 pixels right and down serves as a shadow.
        ctx.method_25294(x + 2, y + 2, x + w + 2, y + h + 2, 0x44000000);

        ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0x337B5BFF);
        ctx.method_25294(x, y, x + w, y + h, 0xFF131620);

        drawBorder(ctx, x, y, x + w, y + h, 0xFF3A3D55);

        ctx.method_25294(x + 1, y, x + w - 1, y + 1, 0xFF7B5BFF);

        for (int i = 0; i < options.size(); i++) {
            Option opt   = options.get(i);
            boolean value = ConfigManager.getBoolean(opt.section(), opt.key(), opt.defaultValue());
            // Rows start after the top padding. Row 2 begins at y + 6 + 2 * 16 = y + 38.
            int rowY     = y + ROW_PAD + i * ROW_H;

            boolean rowHov = mouseX >= x && mouseX < x + w
                          && mouseY >= rowY && mouseY < rowY + ROW_H;
            if (rowHov) ctx.method_25294(x + 1, rowY, x + w - 1, rowY + ROW_H, 0x1AFFFFFF);

            int checkX   = x + ROW_PAD;
            int checkY   = rowY + (ROW_H - CHECK_S) / 2;
            renderCheckbox(ctx, checkX, checkY, value, rowHov);

            String label = class_2561.method_43471(opt.labelKey()).getString();
            int    fg    = value ? UITheme.TEXT : UITheme.TEXT_MUTED;
            ctx.method_27535(tr, class_2561.method_43470(label),
                    checkX + CHECK_S + 4, rowY + (ROW_H - tr.field_2000) / 2, fg);
        }

        ctx.method_51448().popMatrix();
    }

    public boolean mouseClickedOverlay(double mx, double my, int btn) {
        if (!open || btn != 0) return false;
        // A click outside the list closes it, and the return value reports whether that click hit
        // the button.
        if (!isOverOverlay(mx, my)) { open = false; return isOverButton(mx, my); }

        int x = cachedBtnX;
        int y = cachedBtnY + BTN_H + 2;
        for (int i = 0; i < options.size(); i++) {
            int rowY = y + ROW_PAD + i * ROW_H;
            // Only y decides the row, since x is already inside the list. Clicks in the top or
            // bottom padding match no row and return false.
            if (my >= rowY && my < rowY + ROW_H) {
                Option opt = options.get(i);
                boolean cur = ConfigManager.getBoolean(opt.section(), opt.key(), opt.defaultValue());
                // Flips the stored boolean directly. The checkbox and the count show the change on
                // the next draw, because both read the config again.
                ConfigManager.setBoolean(opt.section(), opt.key(), !cur);
                return true;
            }
        }
        return false;
    }

    private void renderDropdownButton(class_332 ctx, int x, int y, int mouseX, int mouseY) {
        // An open list keeps the button in its highlighted look even without the mouse over it.
        boolean hov = isOverButton(mouseX, mouseY) || open;

        if (hov) {
            ctx.method_25294(x - 2, y - 2, x + btnW + 2, y + BTN_H + 2, 0x187B5BFF);
            ctx.method_25294(x - 1, y - 1, x + btnW + 1, y + BTN_H + 1, 0x337B5BFF);
        }

        // The background colours are chosen in order open, then hovered, then idle, for each half
        // of the button.
        int bgTop    = open ? 0xFF5A34CC : hov ? 0xFF4A2AAA : 0xFF3D2288;
        int bgBottom = open ? 0xFF4428AA : hov ? 0xFF3820AA : 0xFF2D1870;
        ctx.method_25294(x, y, x + btnW, y + BTN_H / 2, bgTop);
        ctx.method_25294(x, y + BTN_H / 2, x + btnW, y + BTN_H, bgBottom);

        int border = (hov || open) ? 0xFF9B6FFF : 0xFF5A3AAA;
        ctx.method_25294(x, y, x + btnW, y + 1, border);
        ctx.method_25294(x, y + BTN_H - 1, x + btnW, y + BTN_H, border);
        ctx.method_25294(x, y, x + 1, y + BTN_H, border);
        ctx.method_25294(x + btnW - 1, y, x + btnW, y + BTN_H, border);

        ctx.method_25294(x + 1, y + 1, x + btnW - 1, y + 2, 0x22FFFFFF);

        int enabledCount = countEnabled();
        // For example "2/5  ▲" while open, or "2/5  ▼" while closed.
        String label = enabledCount + "/" + options.size() + "  " + (open ? "▲" : "▼");
        int fg = (hov || open) ? 0xFFFFFFFF : 0xFFDDC8FF;
        ctx.method_27534(tr, class_2561.method_43470(label), x + btnW / 2, y + 3, fg);
    }

    private void renderCheckbox(class_332 ctx, int x, int y, boolean checked, boolean hovered) {
        int bg     = checked ? 0xFF4A28AA : 0xFF1A1D28;
        int border = checked ? 0xFF9B6FFF : hovered ? 0xFF5A5A7A : 0xFF3A3D55;
        ctx.method_25294(x, y, x + CHECK_S, y + CHECK_S, bg);
        drawBorder(ctx, x, y, x + CHECK_S, y + CHECK_S, border);
        if (checked) {
            int pad = 2;
            ctx.method_25294(x + pad, y + pad, x + CHECK_S - pad, y + CHECK_S - pad, 0xFFCCAEFF);
        }
    }

    private int overlayHeight() {
        // Padding above and below plus one row per option. Three options give 6 * 2 + 3 * 16 = 60.
        return ROW_PAD * 2 + options.size() * ROW_H;
    }

    private int countEnabled() {
        int n = 0;
        for (Option o : options)
            if (ConfigManager.getBoolean(o.section(), o.key(), o.defaultValue())) n++;
        return n;
    }

    private boolean isOverButton(double mx, double my) {
        return mx >= cachedBtnX && mx < cachedBtnX + btnW
            && my >= cachedBtnY && my < cachedBtnY + BTN_H;
    }

    private boolean isOverOverlay(double mx, double my) {
        int x = cachedBtnX, y = cachedBtnY + BTN_H + 2, h = overlayHeight();
        return mx >= x && mx < x + btnW && my >= y && my < y + h;
    }

    private static void drawBorder(class_332 ctx, int x0, int y0, int x1, int y1, int color) {
        ctx.method_25294(x0, y0,     x1, y0 + 1, color);
        ctx.method_25294(x0, y1 - 1, x1, y1,     color);
        ctx.method_25294(x0, y0 + 1, x0 + 1, y1 - 1, color);
        // The vertical strips skip the top and bottom pixels, which the horizontal strips already
        // cover.
        ctx.method_25294(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }
}
