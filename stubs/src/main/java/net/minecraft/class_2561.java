package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Text (intermediary class_2561): a content, a style and siblings. */
public interface class_2561 {

    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    /** The text with its siblings as one string, translations resolved, § codes kept. */
    String getString();

    class_2583 method_10866();

    List<class_2561> method_10855();

    class_5250 method_27661();

    class_5481 method_30937();
}
