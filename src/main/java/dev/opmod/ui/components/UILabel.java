/*
 * A text-only component that draws its current string at its position in a fixed color and ignores
 * clicks.
 */
package dev.opmod.ui.components;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class UILabel extends UIComponent {
	private String text;
	private final int color;

	public UILabel(String text, int x, int y, int color) {
		// Width and height are zero because the label takes no clicks and needs no bounds.
		super(x, y, 0, 0);
		this.text = text;
		this.color = color;
	}

	@Override
	public void render(class_332 context, float delta, int mouseX, int mouseY) {
		if (!visible) return;

		class_327 tr = class_310.method_1551().field_1772;
		context.method_51433(tr, this.text, this.x, this.y, this.color, false);
	}

	@Override
	public void mouseClicked(double mouseX, double mouseY, int button) {
	}

	/**
	 * The change shows from the next render, since the text is read each frame.
	 */
	public void setText(String newText) {
		this.text = newText;
	}
}
