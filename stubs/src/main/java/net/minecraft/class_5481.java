package net.minecraft;

/** Stand-in for Minecraft's OrderedText (intermediary class_5481): a text ready to draw. */
public final class class_5481 {

    public final class_2561 text;

    /**
     * Keeps the text object as it is, while Minecraft's ordered text is a function that visits
     * styled characters.
     */
    public class_5481(class_2561 text) {
        this.text = text;
    }
}
