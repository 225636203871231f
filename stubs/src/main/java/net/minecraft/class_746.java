package net.minecraft;

import standin.host.Host;

/** Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): messages go to the chat or the action bar. */
public final class class_746 extends class_1657 {

    private final class_310 client;
    public final String name;

    public class_746(class_310 client, class_1937 world, String name) {
        super(world);
        this.client = client;
        this.name = name;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Printed to stdout, while Minecraft shows it above the hotbar.
        if (overlay) Host.out("[ACTIONBAR] " + Host.describe(message));
        else client.chat.addMessage(message);
    }
}
