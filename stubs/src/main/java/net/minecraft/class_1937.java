package net.minecraft;

/** Stand-in for Minecraft's World (intermediary class_1937). */
public abstract class class_1937 {

    private final class_5455 registries;
    private final class_269 scoreboard;

    protected class_1937(class_5455 registries, class_269 scoreboard) {
        this.registries = registries;
        this.scoreboard = scoreboard;
    }

    public abstract boolean method_8608();

    public class_5455 method_30349() {
        return registries;
    }

    public class_269 method_8428() {
        return scoreboard;
    }
}
