package net.minecraft;

/** Stand-in for Minecraft's WorldRenderState (intermediary class_12075): the camera of this frame. */
public final class class_12075 {

    public final class_12076 field_63082;

    public class_12075(class_12076 camera) {
        this.field_63082 = camera;
    }
}
