/*
 * Config row whose widget is a single 80 by 14 button that runs a supplied Runnable when pressed.
 * The button is moved to the row origin on every render, clicks are forwarded to it directly, and
 * it is exposed as the row's only child. The nested button subclass replaces the stock look with a
 * two-tone fill, a border and a hover halo.
 */
package dev.opmod.config.entry;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class ActionEntry extends AbstractConfigEntry {

    private static final int BTN_W = 80;
    private static final int BTN_H = 14;

    private final StyledButton button;

    public ActionEntry(class_310 mc, String labelKey, String btnKey,
                       String tooltipKey, Runnable action) {
        super(mc, labelKey, tooltipKey);
        // Created at 0,0; the real position is applied on each render and reposition call.
        this.button = new StyledButton(0, 0, BTN_W, BTN_H,
                class_2561.method_43471(btnKey), action);
    }

    public ActionEntry(class_310 mc, String labelKey, String btnKey, Runnable action) {
        // Form without a tooltip, leaving the right column empty apart from the divider.
        this(mc, labelKey, btnKey, null, action);
    }

    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                int mouseX, int mouseY, float delta) {
        // Position is reapplied before every draw so the button's stored coordinates match where
        // it was last drawn, even if the row moved.
        button.method_46421(x + PAD_X);
        button.method_46419(widgetY(y));
        button.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void repositionWidgets(int x, int entryWidth) { button.method_46421(x + PAD_X); }

    @Override
    public boolean mouseClicked(class_11909 click, boolean doubled) {
        // The result comes straight from the button; this row adds no click handling of its own.
        return button.method_25402(click, doubled);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<? extends class_364> children() { return List.of(button); }

    @Environment(EnvType.CLIENT)
    private static final class StyledButton extends class_4185 {

        StyledButton(int x, int y, int w, int h, class_5250 label, Runnable action) {
            // The press callback ignores the button argument and just runs the action.
            super(x, y, w, h, label, btn -> action.run(), class_4185.field_40754);
        }

        @Override
        protected void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
            // Hover is taken from the mouse coordinates of this draw call, not from stored state.
            boolean hov = method_25405(mouseX, mouseY);
            int x = method_46426();
            int y = method_46427();
            int w = method_25368();
            int h = method_25364();

            // Two translucent rectangles, 2 and 1 pixels beyond the bounds, stack into a halo
            // while hovered.
            if (hov) {
                ctx.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, 0x187B5BFF);
                ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0x337B5BFF);
            }

            int bgTop    = hov ? 0xFF5A34CC : 0xFF3D2288;
            int bgBottom = hov ? 0xFF4428AA : 0xFF2D1870;
            // The fill splits at h / 2; with h 14 each half is 7 pixels tall.
            ctx.method_25294(x, y,         x + w, y + h / 2, bgTop);
            ctx.method_25294(x, y + h / 2, x + w, y + h,     bgBottom);

            int border = hov ? 0xFF9B6FFF : 0xFF5A3AAA;
            // Four one-pixel edges drawn over the fill form the border.
            ctx.method_25294(x,         y,         x + w, y + 1,     border);
            ctx.method_25294(x,         y + h - 1, x + w, y + h,     border);
            ctx.method_25294(x,         y,         x + 1, y + h,     border);
            ctx.method_25294(x + w - 1, y,         x + w, y + h,     border);

            // Faint strip one pixel inside the top edge, drawn over the border and fill.
            ctx.method_25294(x + 1, y + 1, x + w - 1, y + 2, 0x22FFFFFF);

            int fg = hov ? 0xFFFFFFFF : 0xFFDDC8FF;
            // The label is centred horizontally at x + w / 2; (h - 8) / 2 gives 3 for h 14,
            // treating text as 8 pixels tall.
            ctx.method_27534(class_310.method_1551().field_1772,
                    method_25369(), x + w / 2, y + (h - 8) / 2, fg);
        }
    }
}
