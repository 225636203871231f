package net.minecraft;

/** Stand-in for Minecraft's CameraRenderState (intermediary class_12076): the camera position. */
public final class class_12076 {

    public final class_243 field_63078;

    public class_12076(class_243 pos) {
        this.field_63078 = pos;
    }
}
