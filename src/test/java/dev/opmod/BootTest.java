/*
 * End-to-end checks that run a real client through the Client and InGame helpers. The first test
 * checks that the initializer registered /shardkurs, and that the chat screen implements the
 * accessor mixin and reports the hover style of chat text. The second runs the launcher as a
 * separate process that takes its steps from stdin. It checks the command reply, and that the
 * PriceFetcher shutdown message is printed before the client reports it has stopped.
 */
package dev.opmod;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.mixin.client.ChatScreenAccessor;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;

import java.util.List;

import net.minecraft.class_2568;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InGame.class)
class BootTest {

    @Test
    void clientBootsTheModAndAppliesItsMixins() {
        // The steps are to join a world, send /shardkurs, post a chat message whose hover event
        // shows text, and then open the chat screen.
        List<String> out = Client.run("join", "chat /shardkurs",
                "msg {\"text\":\"Info\",\"hover_event\":{\"action\":\"show_text\",\"value\":\"Tipp\"}}", "openchat");
        // The initializer registered /shardkurs; with no rates loaded it answers with the notice.
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§cShardkurse nicht geladen!"), out.toString());
        // The chat screen answers as the accessor mixin, with the style of the text under the point.
        Object chat = class_310.method_1551().field_1755;
        assertInstanceOf(ChatScreenAccessor.class, chat);
        // Measured against the 480-pixel window height these tests use. The point lies on the
        // posted message, so the style returned carries its show_text hover event.
        var style = ((ChatScreenAccessor) chat).invokeGetTextStyleAt(6, 480 - 45);
        assertNotNull(style);
        assertInstanceOf(class_2568.class_10613.class, style.method_10969());
    }

    @Test
    void launcherTakesVerbsFromStdinAndShutsThePriceFetcherDown() throws Exception {
        List<String> out = Client.process("join", "chat /shardkurs");
        assertTrue(out.contains("[CHAT] §b§l[OPMOD] §r§cShardkurse nicht geladen!"), out.toString());
        int shutdown = out.indexOf("[OPMOD] Fahre PriceFetcher herunter...");
        // The shutdown >= 0 part rejects a missing shutdown line. A missing "[STOPPED]" line makes
        // indexOf return -1, which also fails the comparison.
        assertTrue(shutdown >= 0 && shutdown < out.indexOf("[STOPPED]"), out.toString());
    }
}
