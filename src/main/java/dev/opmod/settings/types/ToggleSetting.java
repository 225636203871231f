/*
 * Draws a square on/off button followed by its name and description, and flips a boolean when the
 * square is clicked, reporting each flip and each setValue to an optional listener. render records
 * position and size, which the hit tests read.
 */
package dev.opmod.settings.types;

import dev.opmod.settings.Setting;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class ToggleSetting extends Setting {


    private static final int LAYOUT_HEIGHT = 20;
    private boolean enabled;
    private int x;
    private int y;
    private int width;
    private int height;
    private final Consumer<Boolean> changeListener;

    /**
     * Without a listener, changes are only stored.
     */
    public ToggleSetting(String name, String description, boolean defaultState) {
        this(name, description, defaultState, null);
    }

    public ToggleSetting(String name, String description, boolean defaultState, Consumer<Boolean> changeListener) {
        super(name, description);
        this.enabled = defaultState;
        this.changeListener = changeListener;
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int sx, int sy, int mouseX, int mouseY) {
        this.x = sx;
        this.y = sy;
        int buttonSize = 16;
        int nameWidth = tr.method_1727(name);
        int descWidth = tr.method_1727(description);
        // The measured width spans square, name and description, so the hover area and highlight
        // cover the whole text row.
        this.width = buttonSize + 10 + nameWidth + 12 + descWidth;
        // Hover height is the 16-pixel square, while getHeight reports 20, leaving a gap below.
        this.height = buttonSize;

        boolean hovered = isHovered(mouseX, mouseY);

        // Hovering brightens whichever colour matches the state.
        int baseOnColor = enabled ? 0xFF00CC66 : 0xFF555555; // grün / grau
        int hoverOnColor = enabled ? 0xFF00EE88 : 0xFF777777;
        int color = hovered ? hoverOnColor : baseOnColor;

        ctx.method_25294(sx, sy, sx + buttonSize, sy + buttonSize, color);

        int titleX = sx + buttonSize + 10;
        int titleY = sy + 4;
        int titleColor = hovered ? 0xFFFFFFFF : 0xFFDDDDDD;
        ctx.method_27535(tr, class_2561.method_43470(name), titleX, titleY, titleColor);

        int descX = titleX + nameWidth + 8;
        int descY = sy + 4;
        int descColor = 0xFFAAAAAA;
        ctx.method_27535(tr, class_2561.method_43470(description), descX, descY, descColor);
    }


    @Override
    public int getHeight() {
        return LAYOUT_HEIGHT;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY) {
        int buttonSize = 16;
        int bx = x;
        int by = y;
        // Only the square toggles, even though hovering extends over the text; the inclusive
        // bounds make the hit area 17 pixels wide.
        if (mouseX >= bx && mouseX <= bx + buttonSize && mouseY >= by && mouseY <= by + buttonSize) {
            enabled = !enabled;
            if (changeListener != null) {
                changeListener.accept(enabled);
            }
            return true;
        }
        return false;
    }

    @Override
    public Object getValue() {
        return this.enabled;
    }

    @Override
    public void setValue(Object value) {
        // A non-Boolean throws ClassCastException and null throws on unboxing; the listener fires
        // even when the state is unchanged.
        this.enabled = (Boolean) value;
        if (changeListener != null) {
            changeListener.accept(this.enabled);
        }
    }

    @Override
    public boolean isHovered(int mouseX, int mouseY) {
        return mouseX >= x && mouseX <= x + width &&
               mouseY >= y && mouseY <= y + height;
    }
}
