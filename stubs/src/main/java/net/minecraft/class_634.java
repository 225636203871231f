package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the play connection. */
public final class class_634 {

    private final class_5455 registries;

    /**
     * Has no connection and only holds the registries it was built with.
     */
    public class_634(class_5455 registries) {
        this.registries = registries;
    }

    public class_5455 method_29091() {
        return registries;
    }

    public class_5455 method_2875() {
        return registries;
    }
}
