/*
 * Draws a list of text lines as a HUD panel on a translucent background once register has hooked
 * render into the HUD render event. Callers rebuild the lines, for example through update, which
 * empties the list and then lets a callback add lines again. Alignment, padding and line height
 * can change at any time and apply on the next frame.
 */
package dev.opmod.ui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class UIOverlay {
    private final List<UITextLine> lines = new ArrayList<>();
    private int x, y, width, padding, lineHeight;
    private boolean alignRight;

    public UIOverlay(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.padding = 5;
        this.lineHeight = 10;
    }

    /**
     * Each call adds another listener, so calling it twice draws the panel twice per frame.
     */
    public void register() {
    	HudRenderCallback.EVENT.register(this::render);
    }

    public void clear() {
        lines.clear();
    }

    public void addLine(String label, String value) {
        lines.add(new UITextLine(label, value));
    }

    public void addRawLine(String text) {
        lines.add(new UITextLine(text));
    }

    public void addLine(Consumer<UITextLine.Builder> builderConsumer) {
        UITextLine.Builder builder = new UITextLine.Builder();
        builderConsumer.accept(builder);
        lines.add(builder.build());
    }

    /**
     * Clearing first means the callback must describe the whole panel each time instead of
     * appending to the old lines.
     */
    public void update(Consumer<UIOverlay> overlayUpdater) {
        lines.clear();
        overlayUpdater.accept(this);
    }

    public void setAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    private void render(class_332 ctx, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Skip when there is no player or the HUD is hidden
        if (client.field_1724 == null || client.field_1690.field_1842)
            return;

        class_327 tr = client.field_1772;
        int drawY = y;
        // With 3 lines at height 10 and padding 5, the total is 40, so the box runs from y-5 to
        // y+40. Its right edge is x+width, with padding added only on the left.
        int totalHeight = lines.size() * lineHeight + padding * 2;
        ctx.method_25294(x - padding, y - padding, x + width, y + totalHeight, 0x88000000);

        for (UITextLine line : lines) {
            class_2561 txt = line.toText();

            int textWidth = tr.method_27525(txt);
            // Left-aligned text starts at x+padding, two paddings in from the box edge.
            // Right-aligned text ends padding short of x+width: with width 100, padding 5 and text
            // 40 wide, it starts at x+55.
            int drawX = alignRight ? x + width - textWidth - padding : x + padding;

            ctx.method_35720(tr, txt.method_30937(), drawX, drawY, -1);
            drawY += lineHeight;
        }
    }
}
