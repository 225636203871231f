/*
 * Keeps an ordered list of components and passes each screen event to them in the order they were
 * added. Render and click calls reach every component. A drag reaches only sliders, through their
 * click handler, so holding the mouse keeps setting the slider value. A release touches only
 * buttons.
 */
package dev.opmod.ui;

import dev.opmod.ui.components.UIButton;
import dev.opmod.ui.components.UIComponent;
import dev.opmod.ui.components.UISlider;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class UIManager {
    private final List<UIComponent> components = new ArrayList<>();

    /**
     * Returns itself so calls can be chained. A component added twice stays in the list twice and
     * gets every event twice.
     */
    public UIManager add(UIComponent component) {
        components.add(component);
        return this;
    }

    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        for (UIComponent component : components) {
            // The component's render takes delta before the mouse position, which is the reverse
            // of this method's own parameter order.
            component.render(context, delta, mouseX, mouseY);
        }
    }

    public void mouseClicked(int mouseX, int mouseY, int button) {
        for (UIComponent component : components) {
            component.mouseClicked(mouseX, mouseY, button);
        }
    }

    public void mouseReleased(int mouseX, int mouseY, int button) {
        // нет components → ничего не делаем, если нет, то если есть тип UIButton, то работаем
        if (components.isEmpty())
            return;

        for (UIComponent component : components) {
        	if (component instanceof UIButton buttonComponent) {
                buttonComponent.setVisible(true);
            }
        }
    }

    public void mouseDragged(int mouseX, int mouseY, int button) {
        for (UIComponent component : components) {
            if (component instanceof UISlider slider) {
                slider.mouseClicked(mouseX, mouseY, button);
            }
        }
    }
}
