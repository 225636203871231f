package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's MutableText (intermediary class_5250): a literal or a translation key,
 * a style and a list of siblings.
 */
public final class class_5250 implements class_2561 {

    public final String literal;
    public final String translationKey;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String translationKey) {
        this.literal = literal;
        this.translationKey = translationKey;
    }

    /** The own content alone: the literal, or the translation (the key when unknown). */
    public String content() {
        // Translations here have no arguments, while Minecraft's translatable texts also hold
        // arguments and a fallback that are filled in when translated.
        return translationKey != null ? class_2477.translate(translationKey) : literal;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(content());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public class_2583 method_10866() { return style; }

    @Override public List<class_2561> method_10855() { return siblings; }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, translationKey);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public class_5481 method_30937() { return new class_5481(this); }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 setStyle(class_2583 newStyle) {
        style = newStyle;
        return this;
    }

    /** Visits the content of a text and of its siblings in order, each with its effective style. */
    public static void visit(class_2561 text, class_2583 parent, BiConsumer<String, class_2583> visitor) {
        class_2583 own = text.method_10866().withParent(parent);
        String content = text instanceof class_5250 m ? m.content() : text.getString();
        if (!content.isEmpty()) visitor.accept(content, own);
        for (class_2561 s : text.method_10855()) visit(s, own, visitor);
    }

    @Override
    public String toString() {
        return getString();
    }
}
