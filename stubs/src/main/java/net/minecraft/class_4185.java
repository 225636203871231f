package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a click calls the press action. */
public class class_4185 extends class_339 {

    public static final class_7841 field_40754 = Supplier::get;

    private final class_4241 onPress;

    /**
     * The narration supplier is dropped; Minecraft keeps it to build the button's narration.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        // Flat coloured boxes replace Minecraft's button textures.
        context.method_25294(x, y, x + field_22758, y + field_22759, method_25405(mouseX, mouseY) ? 0xFF7070A0 : 0xFF505050);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + field_22758 / 2, y + (field_22759 - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    protected void onClick(class_11909 click) {
        onPress.onPress(this);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    @FunctionalInterface
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }
}
