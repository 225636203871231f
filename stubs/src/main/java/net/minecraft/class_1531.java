package net.minecraft;

/** Stand-in for Minecraft's ArmorStandEntity (intermediary class_1531). */
public class class_1531 extends class_1309 {

    public final class_1299 type;
    public boolean hideBasePlate;
    public boolean showArms;

    public class_1531(class_1299 type, class_1937 world) {
        super(world);
        this.type = type;
    }

    public void method_6907(boolean hide) { this.hideBasePlate = hide; }
    public void method_6913(boolean show) { this.showArms = show; }
}
