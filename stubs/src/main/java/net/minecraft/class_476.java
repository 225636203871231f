package net.minecraft;

/** Stand-in for Minecraft's GenericContainerScreen (intermediary class_476): a chest screen. */
public class class_476 extends class_465<class_1707> {

    /**
     * Takes no player inventory, while Minecraft's constructor takes the handler, the player's
     * inventory and the title.
     */
    public class_476(class_1707 handler, class_2561 title) {
        super(handler, title);
    }
}
