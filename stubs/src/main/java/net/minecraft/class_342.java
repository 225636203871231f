package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's TextFieldWidget (intermediary class_342): an editable line of text. */
public class class_342 extends class_339 {

    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private int editableColor = 0xFFE0E0E0;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    /**
     * Unlike Minecraft, text already set is not cut to the new limit.
     */
    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }

    public void method_1868(int color) { this.editableColor = color; }

    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    @Override
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        if (drawsBackground) context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        context.method_51433(class_310.method_1551().field_1772, text, x + 2, y + (field_22759 - 8) / 2, editableColor, true);
    }

    @Override
    protected void onClick(class_11909 click) {
        // This only focuses the field: it takes no typing and places no cursor.
        method_25365(true);
    }
}
