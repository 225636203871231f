package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's ChatScreen (intermediary class_408): shows the chat lines, newest at
 * the bottom, and the hover of the text under the mouse as a tooltip.
 */
public class class_408 extends class_437 {

    private static final int LINE_H = 9;
    private static final int LEFT = 4;
    private static final int MAX_LINES = 20;

    private final String initialText;

    public class_408(String text) {
        super(class_2561.method_43470("Chat"));
        this.initialText = text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        List<class_2561> lines = field_22787.chat.messages;
        // At most the newest 20 lines, in a fixed 320-wide box; Minecraft's chat width, height and
        // scale options are ignored.
        for (int k = 0; k < Math.min(MAX_LINES, lines.size()); k++) {
            int top = field_22790 - 40 - (k + 1) * LINE_H;
            context.method_25294(0, top, 320, top + LINE_H, 0x80000000);
            context.method_27535(field_22793, lines.get(lines.size() - 1 - k), LEFT, top, 0xFFFFFFFF);
        }
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        // The text is drawn fixed: there is no input field, so nothing can be typed or sent.
        context.method_27535(field_22793, class_2561.method_43470(initialText + "_"), 4, field_22790 - 12, 0xFFE0E0E0);
        super.method_25394(context, mouseX, mouseY, delta);

        class_2583 style = getTextStyleAt(mouseX, mouseY);
        if (style == null) return;
        // Only text and item hovers give a tooltip; entity hovers show nothing here, unlike
        // Minecraft.
        if (style.method_10969() instanceof class_2568.class_10613 text) {
            context.drawTooltip(field_22793, List.of(text.comp_3510()), mouseX, mouseY);
        } else if (style.method_10969() instanceof class_2568.class_10612 item) {
            context.drawTooltip(field_22793, item.comp_3509().method_7950(class_1792.class_9635.field_51353,
                    field_22787.field_1724, class_1836.field_41070), mouseX, mouseY);
        }
    }

    /** The style of the chat text under the point, or null. */
    private class_2583 getTextStyleAt(double x, double y) {
        int d = field_22790 - 40 - (int) Math.floor(y);
        List<class_2561> lines = field_22787.chat.messages;
        if (d <= 0) return null;
        int k = (d - 1) / LINE_H;
        if (k >= Math.min(MAX_LINES, lines.size())) return null;
        class_2583[] found = {null};
        int[] pen = {LEFT};
        class_5250.visit(lines.get(lines.size() - 1 - k), class_2583.field_24360, (content, style) -> {
            int w = field_22793.method_1727(content);
            if (found[0] == null && x >= pen[0] && x < pen[0] + w) found[0] = style;
            pen[0] += w;
        });
        return found[0];
    }
}
