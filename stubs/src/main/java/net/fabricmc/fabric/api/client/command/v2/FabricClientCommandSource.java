package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Stand-in for Fabric API's FabricClientCommandSource: feedback goes to the chat. */
public final class FabricClientCommandSource {

    private final class_310 client;

    public FabricClientCommandSource(class_310 client) {
        this.client = client;
    }

    public void sendFeedback(class_2561 message) {
        client.chat.addMessage(message);
    }
}
