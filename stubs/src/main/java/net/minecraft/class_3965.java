package net.minecraft;

/** Stand-in for Minecraft's BlockHitResult (intermediary class_3965): the block that was hit. */
public final class class_3965 {

    /**
     * Holds only a position: no side and no hit point.
     */
    private final class_2338 pos;

    public class_3965(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 method_17777() {
        return pos;
    }
}
