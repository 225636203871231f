/*
 * Builds one overlay line as styled text. It is either a label and value joined by a colon in two
 * colors, or a raw line that shows only the label text in the value color. The builder starts from
 * the same defaults as the label-value constructor and drops any value for raw lines.
 */
package dev.opmod.ui.components;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class UITextLine {
    private final String label;
    private final String value;
    private final class_124 labelColor;
    private final class_124 valueColor;
    private final boolean raw;

    public UITextLine(String label, String value) {
        this(label, value, class_124.field_1080, class_124.field_1075, false);
    }

    /**
     * A raw line keeps its text in label and colors it with the value color, and the empty value
     * is never shown.
     */
    public UITextLine(String text) {
        this(text, "", class_124.field_1075, class_124.field_1075, true);
    }

    public UITextLine(String label, String value, class_124 labelColor, class_124 valueColor, boolean raw) {
        this.label = label;
        this.value = value;
        this.labelColor = labelColor;
        this.valueColor = valueColor;
        this.raw = raw;
    }

    public class_2561 toText() {
        if (raw) {
            // Raw lines ignore labelColor and value, so setting a label color on a raw builder has
            // no effect.
            return class_2561.method_43470(label).method_27692(valueColor);
        } else {
            // Label "FPS" and value "60" become "FPS: 60", with "FPS: " in the label color and
            // "60" in the value color.
            return class_2561.method_43470(label + ": ")
                    .method_27692(labelColor)
                    .method_10852(class_2561.method_43470(value)
                            .method_27692(valueColor));
        }
    }

    @Environment(EnvType.CLIENT)
    public static class Builder {
        private String label = "";
        private String value = "";
        private class_124 labelColor = class_124.field_1080;
        private class_124 valueColor = class_124.field_1075;
        private boolean raw = false;

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder labelColor(class_124 color) {
            this.labelColor = color;
            return this;
        }

        /**
         * Sets the value color, which raw lines also use for their whole text.
         */
        public Builder color(class_124 color) {
            this.valueColor = color;
            return this;
        }

        public Builder raw(boolean raw) {
            this.raw = raw;
            return this;
        }

        public UITextLine build() {
            if (raw)
                return new UITextLine(label, "", labelColor, valueColor, true);
            return new UITextLine(label, value, labelColor, valueColor, false);
        }
    }
}
