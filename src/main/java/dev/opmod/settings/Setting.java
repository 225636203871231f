/*
 * Base for one client-side settings row: a subclass draws itself where the caller says, remembers
 * that area, and answers hover tests and mouse events against it, passing its value as an untyped
 * Object.
 */
package dev.opmod.settings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public abstract class Setting {
    protected final String name;
    protected final String description;

    public Setting(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public abstract void render(class_332 ctx, class_327 tr, int x, int y, int mouseX, int mouseY);

    public abstract boolean mouseClicked(double mouseX, double mouseY);

    /**
     * Returns false so settings without drag behaviour ignore drags; only an overriding subclass
     * reacts to them.
     */
    public boolean mouseDragged(double mouseX, double mouseY, double deltaX, double deltaY) {
        return false;
    }

    public abstract int getHeight();

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public abstract boolean isHovered(int mouseX, int mouseY);

    public String getDescription() {
        return "";
    }

    public String getName() {
        return name;
    }
}
