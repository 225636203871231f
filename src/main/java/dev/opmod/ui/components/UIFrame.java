/*
 * Groups child components and passes render and click calls to them in the order they were added.
 * It does nothing while the frame itself is hidden. Its own bounds are stored but not used for
 * drawing or hit testing, and children get the mouse position unchanged.
 */
package dev.opmod.ui.components;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class UIFrame extends UIComponent {
	private final List<UIComponent> children = new ArrayList<>();

	public UIFrame(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public UIFrame add(UIComponent component) {
		children.add(component);
		return this;
	}

	@Override
	public void render(class_332 context, float delta, int mouseX, int mouseY) {
		if (!visible) return;

		for (UIComponent c : children) {
			c.render(context, delta, mouseX, mouseY);
		}
	}

	@Override
	public void mouseClicked(double mouseX, double mouseY, int button) {
		// A hidden frame passes no clicks to its children, as it draws none of them.
		if (!visible) return;

		for (UIComponent c : children) {
			c.mouseClicked(mouseX, mouseY, button);
		}
	}

	/**
	 * Returns the live list, so any change made through it changes what the frame draws and
	 * clicks.
	 */
	public List<UIComponent> getChildren() {
		return children;
	}
}
