package dev.opmod.config.entry;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.UITheme;

import java.util.List;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;

/**
 * A text input entry with optional regex validation.
 *
 * <p>Invalid input turns the field text and border red rather than blocking the
 * value from being typed; only valid input is saved.</p>
 */
@Environment(EnvType.CLIENT)
public class StringEntry extends AbstractConfigEntry {

    private final String        section;
    private final String        key;
    private final int           maxLength;
    private final Pattern       pattern;
    private final class_342 field;
    private       boolean       valid = true;

    public StringEntry(class_310 mc, String labelKey,
                       String section, String key,
                       String defaultValue, int maxLength, String regex,
                       String tooltipKey) {
        super(mc, labelKey, tooltipKey);
        this.section   = section;
        this.key       = key;
        this.maxLength = maxLength;
        // A null regex accepts any text; an invalid regex throws PatternSyntaxException here.
        this.pattern   = regex != null ? Pattern.compile(regex) : null;

        // Build the vanilla EditBox — position/size overridden during render
        this.field = new class_342(mc.field_1772, 0, 0, WIDGET_WIDTH, 20, class_2561.method_43473());
        field.method_1880(maxLength);
        // Set before the listener is registered, so loading neither saves nor validates; valid
        // stays true even if the stored text does not match.
        field.method_1852(ConfigManager.getString(section, key, defaultValue));
        field.method_1858(false); // no border — we draw our own
        field.method_1868(UITheme.TEXT);

        field.method_1863(this::onChange);
    }

    // -------------------------------------------------------------------------

    private void onChange(String text) {
        // matches() requires the whole text to match, not just a substring.
        valid = (pattern == null || pattern.matcher(text).matches())
             && (text.length() <= maxLength);
        field.method_1868(valid ? UITheme.TEXT : UITheme.TEXT_ERROR);
        // Invalid text is never saved; the config keeps the last valid value.
        if (valid) ConfigManager.set(section, key, text);
    }

    // -------------------------------------------------------------------------
    // Render
    // -------------------------------------------------------------------------

    @Override
    protected void renderWidget(class_332 ctx, int x, int y, int entryWidth,
                                int mouseX, int mouseY, float delta) {
        int fx = widgetX(x, entryWidth);
        int fy = widgetY(y);
        int fw = WIDGET_WIDTH, fh = 20;

        UITheme.fillRounded(ctx, fx, fy, fw, fh, 3, UITheme.SURFACE_HIGH);

        // Border colour reflects validity and focus state
        int borderColor = !valid            ? UITheme.TEXT_ERROR
                        : field.method_25370() ? UITheme.BORDER_FOCUS
                        :                        UITheme.BORDER;
        UITheme.strokeRounded(ctx, fx, fy, fw, fh, 3, borderColor);

        // Position the native EditBox over our drawn background
        field.method_46421(fx + 4);
        field.method_46419(fy + 1);
        field.method_25358(fw - 8);
        field.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Reports the result of the last edit; true until the text first changes.
     */
    @Override public boolean isValid() { return valid; }

    // repositionWidgets is stateless — EditBox positions are updated during render()
    @Override public void repositionWidgets(int x, int entryWidth) {}

    @Override
    public List<? extends class_364> children() {
        return List.of(field);
    }

    @Override
    public int getHeight() { return 0; }
}
