/*
 * Prints every incoming game chat message to standard output as a tree: register hooks the
 * ALLOW_GAME event, and dumpComponent writes one line per node with its text, hover and click
 * details, then recurses into the list from method_10855.
 */
package dev.opmod.misc;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;

/**
 * Debug utility — prints extremely detailed information about every
 * incoming chat message (Game, not overlay) to the Java standard output.
 */
@Environment(EnvType.CLIENT)
public class ChatDebugger {

    public static void register() {
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            // Overlay messages pass through unlogged; returning true keeps every message
            // displayed, so the hook only observes.
            if (overlay)
                return true;

            System.out.println("[ChatDebug] \u2500\u2500 New message \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            dumpComponent(message, 0);
            return true;
        });
    }

    private static void dumpComponent(class_2561 text, int depth) {
        String indent = "  ".repeat(depth);
        String content = text.getString();

        // Style data
        class_2583 style = text.method_10866();
        class_2568 hover = style.method_10969();
        String hoverInfo = "none";
        // Only class_10613 hovers print their text; other non-null hovers show their simple class
        // name.
        if (hover instanceof class_2568.class_10613 st) {
            hoverInfo = "SHOW_TEXT: \"" + st.comp_3510().getString() + "\"";
        } else if (hover != null) {
            hoverInfo = hover.getClass().getSimpleName();
        }

        class_2558 click = style.method_10970();
        String clickInfo = "none";
        // Two click kinds print their command; other non-null clicks show their simple class name.
        if (click instanceof class_2558.class_10610 sc) {
            clickInfo = "SUGGEST_COMMAND: \"" + sc.comp_3507() + "\"";
        } else if (click instanceof class_2558.class_10609 rc) {
            clickInfo = "RUN_COMMAND: \"" + rc.comp_3506() + "\"";
        } else if (click != null) {
            clickInfo = click.getClass().getSimpleName();
        }

        System.out.printf("[ChatDebug] %sdepth=%d text=\"%s\" hover=%s click=%s%n",
                indent, depth, content, hoverInfo, clickInfo);

        // Depth grows by one per level: a child's child prints depth=2 with four spaces of indent.
        for (class_2561 sibling : text.method_10855()) {
            dumpComponent(sibling, depth + 1);
        }
    }
}
