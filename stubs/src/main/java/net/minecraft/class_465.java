package net.minecraft;

/**
 * Stand-in for Minecraft's HandledScreen (intermediary class_465): draws the slots and their
 * items, and the tooltip of the hovered slot's item. Clicks only read slots.
 */
public abstract class class_465<T extends class_1703> extends class_437 {

    protected final T handler;
    protected int left;
    protected int top;
    private final int backgroundHeight;

    protected class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
        int lowest = 0;
        for (class_1735 s : handler.field_7761) lowest = Math.max(lowest, s.y);
        // Minecraft uses a fixed height of 166 unless a subclass sets one; here it follows the
        // lowest slot.
        this.backgroundHeight = lowest + 24;
    }

    public T method_17577() {
        return handler;
    }

    @Override
    protected void method_25426() {
        left = (field_22789 - 176) / 2;
        top = (field_22790 - backgroundHeight) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        context.method_25294(left, top, left + 176, top + backgroundHeight, 0xFFC6C6C6);
        context.method_51439(field_22793, method_25440(), left + 8, top + 6, 0xFF404040, false);
        for (class_1735 slot : handler.field_7761) {
            context.method_25294(left + slot.x - 1, top + slot.y - 1, left + slot.x + 17, top + slot.y + 17, 0xFF8B8B8B);
            context.method_51427(slot.method_7677(), left + slot.x, top + slot.y);
        }
        super.method_25394(context, mouseX, mouseY, delta);
        class_1735 hovered = getSlotAt(mouseX, mouseY);
        if (hovered == null) return;
        context.method_25294(left + hovered.x, top + hovered.y, left + hovered.x + 16, top + hovered.y + 16, 0x80FFFFFF);
        if (!hovered.method_7677().method_7960()) {
            context.drawTooltip(field_22793, hovered.method_7677().method_7950(class_1792.class_9635.field_51353,
                    field_22787.field_1724, class_1836.field_41070), mouseX, mouseY);
        }
    }

    private class_1735 getSlotAt(double x, double y) {
        for (class_1735 slot : handler.field_7761) {
            double sx = left + slot.x, sy = top + slot.y;
            if (x >= sx - 1 && x < sx + 17 && y >= sy - 1 && y < sy + 17) return slot;
        }
        return null;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A slot click is swallowed and moves no item; Minecraft sends a slot click to the server.
        if (getSlotAt(click.comp_4798(), click.comp_4799()) != null) return true;
        return super.method_25402(click, doubled);
    }
}
