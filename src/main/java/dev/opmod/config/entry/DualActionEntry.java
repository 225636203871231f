/*
 * Config row with two equal-width buttons side by side in the left column, each running its own
 * Runnable. Button widths come from the left column size minus a gap, and render reapplies both
 * position and width every frame; repositionWidgets moves only the x coordinates. A click is
 * offered to the first button, and to the second only if the first does not take it. The nested
 * button reuses ActionEntry's styled look and adds a width setter.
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
public class DualActionEntry extends AbstractConfigEntry {

    private static final int BTN_H   = 14;
    private static final int BTN_GAP = 4;

    private final StyledButton btnA;
    private final StyledButton btnB;

    public DualActionEntry(class_310 mc, String labelKey,
                           String tooltipKey,
                           String btnAKey, Runnable actionA,
                           String btnBKey, Runnable actionB) {
        super(mc, labelKey, tooltipKey);
        // Buttons start zero wide until render applies the computed width.
        this.btnA = new StyledButton(0, 0, 0, BTN_H,
                class_2561.method_43471(btnAKey), actionA);
        this.btnB = new StyledButton(0, 0, 0, BTN_H,
                class_2561.method_43471(btnBKey), actionB);
    }

    public DualActionEntry(class_310 mc, String labelKey,
                           String btnAKey, Runnable actionA,
                           String btnBKey, Runnable actionB) {
        // Form without a tooltip: null makes AbstractConfigEntry skip the tooltip text.
        this(mc, labelKey, null, btnAKey, actionA, btnBKey, actionB);
    }

    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                int mouseX, int mouseY, float delta) {
        int availW = widgetMaxW(entryWidth);
        // With entryWidth 300: left column 126, availW 106, each button (106 - 4) / 2 = 51 wide,
        // and B starts 55 pixels after A.
        int btnW   = (availW - BTN_GAP) / 2;
        int btnY   = widgetY(y);
        int btnAX  = x + PAD_X;
        int btnBX  = btnAX + btnW + BTN_GAP;

        // Bounds are set before drawing so each button's stored geometry matches this frame's
        // layout.
        btnA.method_46421(btnAX);
        btnA.method_46419(btnY);
        btnA.method_25358(btnW);

        btnB.method_46421(btnBX);
        btnB.method_46419(btnY);
        btnB.method_25358(btnW);

        btnA.method_25394(ctx, mouseX, mouseY, delta);
        btnB.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void repositionWidgets(int x, int entryWidth) {
        // Same width arithmetic as render, but only the x positions change; widths wait for the
        // next render.
        int availW = widgetMaxW(entryWidth);
        int btnW   = (availW - BTN_GAP) / 2;
        btnA.method_46421(x + PAD_X);
        btnB.method_46421(x + PAD_X + btnW + BTN_GAP);
    }

    @Override
    public boolean mouseClicked(class_11909 click, boolean doubled) {
        // Short-circuit: B sees the click only when A returns false.
        return btnA.method_25402(click, doubled) || btnB.method_25402(click, doubled);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<? extends class_364> children() {
        return List.of(btnA, btnB);
    }

    @Environment(EnvType.CLIENT)
    private static final class StyledButton extends class_4185 {

        StyledButton(int x, int y, int w, int h, class_5250 label, Runnable action) {
            super(x, y, w, h, label, btn -> action.run(), class_4185.field_40754);
        }

        /**
         * Stores w in field_22758; render calls this to apply the computed width.
         */
        public void method_25358(int w) { this.field_22758 = w; }

        @Override
        protected void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
            // Drawing matches ActionEntry's button, but w is the width set by render, so the label
            // centre x + w / 2 moves with it.
            boolean hov = method_25405(mouseX, mouseY);
            int x = method_46426();
            int y = method_46427();
            int w = method_25368();
            int h = method_25364();

            if (hov) {
                // Halo rectangles 2 and 1 pixels beyond the bounds, drawn only while hovered.
                ctx.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, 0x187B5BFF);
                ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0x337B5BFF);
            }

            int bgTop    = hov ? 0xFF5A34CC : 0xFF3D2288;
            int bgBottom = hov ? 0xFF4428AA : 0xFF2D1870;
            // Split fill at h / 2; BTN_H 14 gives two 7-pixel halves.
            ctx.method_25294(x, y,         x + w, y + h / 2, bgTop);
            ctx.method_25294(x, y + h / 2, x + w, y + h,     bgBottom);

            int border = hov ? 0xFF9B6FFF : 0xFF5A3AAA;
            ctx.method_25294(x,         y,         x + w, y + 1,     border);
            ctx.method_25294(x,         y + h - 1, x + w, y + h,     border);
            ctx.method_25294(x,         y,         x + 1, y + h,     border);
            ctx.method_25294(x + w - 1, y,         x + w, y + h,     border);

            // Faint strip one pixel inside the top edge, over the border.
            ctx.method_25294(x + 1, y + 1, x + w - 1, y + 2, 0x22FFFFFF);

            int fg = hov ? 0xFFFFFFFF : 0xFFDDC8FF;
            ctx.method_27534(class_310.method_1551().field_1772,
                    method_25369(), x + w / 2, y + (h - 8) / 2, fg);
        }
    }

}
