package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ElementListWidget (intermediary class_4265): a scrolling list of rows
 * of equal height, drawn clipped to the list; a row takes the clicks, drags and release.
 */
public abstract class class_4265<E extends class_4265.class_4266<E>> implements class_364, class_4068, class_6379 {

    protected final class_310 field_22740;
    protected int field_22758;
    protected int field_22759;
    private int x;
    private final int y;
    protected final int itemHeight;
    /** Whether the selected row is highlighted; the stand-in draws no selection. */
    protected boolean field_22744 = true;
    private final List<E> entries = new ArrayList<>();
    private double scrollY;
    private E focused;
    private boolean dragging;

    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
        this.field_22740 = client;
        this.field_22758 = width;
        this.field_22759 = height;
        this.y = y;
        this.itemHeight = itemHeight;
    }

    public void method_46421(int x) { this.x = x; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }

    protected void method_25339() {
        entries.clear();
        focused = null;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public int method_25322() { return 220; }

    protected int method_65507() { return x + field_22758 - 6; }

    /** Separators at the top and bottom edge. */
    protected void method_57713(class_332 context) {
        context.method_25294(x, y, x + field_22758, y + 1, 0x80FFFFFF);
        context.method_25294(x, y + field_22759 - 1, x + field_22758, y + field_22759, 0x80FFFFFF);
    }

    public void method_44382(double scroll) {
        scrollY = Math.max(0, Math.min(maxScroll(), scroll));
    }

    /**
     * Focus moves only by clicking; unlike Minecraft, the list takes no keys, so arrow keys never
     * change rows.
     */
    public class_364 method_25336() { return focused; }

    private int maxScroll() {
        return Math.max(0, entries.size() * itemHeight + 4 - field_22759);
    }

    private int rowLeft() { return x + field_22758 / 2 - method_25322() / 2; }

    private void layout() {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setBounds(rowLeft(), y + 4 - (int) scrollY + i * itemHeight, method_25322(), itemHeight - 4);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        layout();
        context.method_44379(x, y, x + field_22758, y + field_22759);
        for (E e : entries) {
            if (e.method_46427() + e.method_25364() < y || e.method_46427() > y + field_22759) continue;
            boolean hovered = method_25405(mouseX, mouseY) && e.contains(mouseX, mouseY);
            e.method_25343(context, mouseX, mouseY, hovered, delta);
        }
        context.method_44380();
        if (maxScroll() > 0) {
            int barH = Math.max(16, field_22759 * field_22759 / (entries.size() * itemHeight + 4));
            int barY = y + (int) ((field_22759 - barH) * scrollY / maxScroll());
            context.method_25294(method_65507(), barY, method_65507() + 3, barY + barH, 0xFF808080);
        }
        method_57713(context);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!method_25405(click.comp_4798(), click.comp_4799())) return false;
        layout();
        for (E e : entries) {
            if (e.contains(click.comp_4798(), click.comp_4799()) && e.method_25402(click, doubled)) {
                focused = e;
                dragging = click.method_74245() == 0;
                return true;
            }
        }
        // The scrollbar cannot be dragged here; in Minecraft a left press on it drags the list.
        return false;
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return focused != null && dragging && focused.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        dragging = false;
        return focused != null && focused.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        method_44382(scrollY - verticalAmount * itemHeight / 2.0);
        return true;
    }

    /** Stand-in for ElementListWidget.Entry: a row with its bounds and its child elements. */
    public abstract static class class_4266<E extends class_4266<E>> implements class_364 {

        private int x, y, width, height;

        void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        boolean contains(double mx, double my) {
            return mx >= x && my >= y && mx < x + width && my < y + height;
        }

        public int method_46426() { return x; }
        public int method_46427() { return y; }
        public int method_25368() { return width; }
        public int method_25364() { return height; }

        public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta);

        public abstract List<? extends class_364> method_25396();

        public abstract List<? extends class_6379> method_37025();
    }
}
