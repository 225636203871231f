package net.minecraft;

/** Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, visibility. */
public abstract class class_1297 {

    protected final class_1937 world;
    public double x, y, z;
    public float yaw, pitch;
    public boolean invisible;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
}
