package net.minecraft;

/**
 * Stand-in for Minecraft's Style (intermediary class_2583): colour, decorations, hover and click
 * events. Unset parts (null) are taken from the parent text's style.
 */
public final class class_2583 {

    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);

    public final Integer color;
    public final Boolean bold, italic, underlined, strikethrough;
    private final class_2568 hover;
    private final class_2558 click;

    public class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                      class_2568 hover, class_2558 click) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.hover = hover;
        this.click = click;
    }

    public class_2568 method_10969() { return hover; }

    public class_2558 method_10970() { return click; }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, hoverEvent, click);
    }

    public class_2583 withClick(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, hover, clickEvent);
    }

    public class_2583 withColor(Integer rgb) {
        return new class_2583(rgb, bold, italic, underlined, strikethrough, hover, click);
    }

    public class_2583 withFormatting(class_124 f) {
        return switch (f) {
            case field_1067 -> new class_2583(color, true, italic, underlined, strikethrough, hover, click);
            case field_1056 -> new class_2583(color, bold, true, underlined, strikethrough, hover, click);
            case field_1073 -> new class_2583(color, bold, italic, true, strikethrough, hover, click);
            case field_1055 -> new class_2583(color, bold, italic, underlined, true, hover, click);
            case field_1070 -> field_24360;
            case field_1051 -> this;
            default -> withColor(f.rgb);
        };
    }

    public class_2583 withDecorations(Boolean b, Boolean i, Boolean u, Boolean s) {
        return new class_2583(color, b, i, u, s, hover, click);
    }

    /** This style with every unset part taken from the parent. */
    public class_2583 withParent(class_2583 p) {
        return new class_2583(color != null ? color : p.color, bold != null ? bold : p.bold,
                italic != null ? italic : p.italic, underlined != null ? underlined : p.underlined,
                strikethrough != null ? strikethrough : p.strikethrough,
                hover != null ? hover : p.hover, click != null ? click : p.click);
    }

    public boolean isEmpty() {
        return color == null && bold == null && italic == null && underlined == null && strikethrough == null
                && hover == null && click == null;
    }
}
