package net.minecraft;

/**
 * Stand-in for Minecraft's ClickableWidget (intermediary class_339): a rectangle with a message;
 * render calls the method_75752 paint hook, a left click inside calls onClick.
 */
public abstract class class_339 implements class_364, class_4068, class_6379 {

    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    private class_2561 message;
    public boolean visible = true;
    public boolean active = true;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (visible) method_75752(context, mouseX, mouseY, delta);
    }

    protected abstract void method_75752(class_332 context, int mouseX, int mouseY, float delta);

    protected void onClick(class_11909 click) {}

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!active || !visible || click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        // Unlike Minecraft, no click sound plays before onClick.
        onClick(click);
        return true;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }
    public class_2561 method_25369() { return message; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public void method_25358(int width) { this.field_22758 = width; }

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }
}
