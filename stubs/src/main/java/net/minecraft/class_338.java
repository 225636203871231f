package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.host.Host;

/** Stand-in for Minecraft's ChatHud (intermediary class_338): the received chat lines, printed as [CHAT]. */
public final class class_338 {

    public final List<class_2561> messages = new CopyOnWriteArrayList<>();

    public void addMessage(class_2561 message) {
        // Never trimmed here, unlike Minecraft's capped history.
        messages.add(message);
        Host.out("[CHAT] " + Host.describe(message));
    }
}
