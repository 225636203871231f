/*
 * A horizontal slider, 14 pixels high, that maps a float between min and max onto a track and
 * draws an 8-pixel handle. A click inside its bounds sets the value from the cursor's x position
 * and reports it to an optional callback.
 */
package dev.opmod.ui.components;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class UISlider extends UIComponent {
    private float value;
    private final float min, max;
    private final Consumer<Float> onChange;

    public UISlider(int x, int y, int width, float min, float max, float value, Consumer<Float> onChange) {
        super(x, y, width, 14);
        this.min = min;
        this.max = max;
        this.value = value;
        this.onChange = onChange;
    }

    @Override
    public void render(class_332 context, float delta, int mouseX, int mouseY) {
        if (!visible) return;

        context.method_25294(x, y, x + width, y + height, 0x80000000);
        // The handle travels over width minus 8 so it stays inside the track. With x 0, width 100,
        // range 0..1 and value 0.5, its left edge is at 46.
        int handleX = (int)(x + ((value - min) / (max - min)) * (width - 8));
        context.method_25294(handleX, y, handleX + 8, y + height, 0xFFFFFFFF);
    }

    @Override
    public void mouseClicked(double mouseX, double mouseY, int button) {
        if (visible && mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) {
            // Clicks are taken only on a visible slider inside its bounds, so value stays within
            // min to max. A click at x+50 with width 100 and range 0..1 gives 0.5.
            value = (float)((mouseX - x) / width * (max - min) + min);
            // The callback is optional, and a null one just skips the notification.
            if (onChange != null) onChange.accept(value);
        }
    }

    public float getValue() {
        return value;
    }
}
