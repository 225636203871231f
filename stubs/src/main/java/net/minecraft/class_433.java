package net.minecraft;

/** Stand-in for Minecraft's GameMenuScreen (intermediary class_433): the pause menu ESC opens in game. */
public class class_433 extends class_437 {

    public class_433(boolean showMenu) {
        // No menu buttons are added, and showMenu is ignored.
        super(class_2561.method_43470("Spielmenü"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, method_25440(), field_22789 / 2, 40, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
