package net.minecraft;

/** Stand-in for Minecraft's ClientWorld (intermediary class_638). */
public final class class_638 extends class_1937 {

    public class_638(class_5455 registries, class_269 scoreboard) {
        super(registries, scoreboard);
    }

    @Override
    public boolean method_8608() {
        return true;
    }
}
