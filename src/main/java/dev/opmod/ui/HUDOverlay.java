/*
 * Draws the job tracker box whenever the HUD callback fires. It picks the position, letting the
 * editor's preview override the stored x and y. It fills a black background whose alpha comes from
 * bgOpacity. It then writes one translated label per enabled row, aligned left or right depending
 * on which half of the screen the box is in. x and y are seeded from the config only when the
 * class loads, so code that changes hudX or hudY must also assign these fields, as the reset in
 * ConfigTest shows.
 */
package dev.opmod.ui;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.OPMODConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Job-Tracker-HUD: eine Box mit einer Zeile pro aktivierter Anzeige-Option. Die Position kommt aus
 * der Config und wird im {@link dev.opmod.ui.screens.UIEditorScreen} verschoben.
 */
@Environment(EnvType.CLIENT)
public final class HUDOverlay {

    private static final int ROW_H = 10;
    private static final int PADDING = 4;

    /**
     * Width in pixels of the box. The half-screen check and right alignment both depend on it.
     */
    public static final int HUD_WIDTH = 140;
    /** Platz für alle neun Zeilen, damit die Box beim Umschalten nicht springt. */
    public static final int HUD_HEIGHT = 9 * ROW_H + PADDING * 2;

    /**
     * Public and mutable, and read from the config only once. Later config writes do not reach
     * these fields unless they are assigned too.
     */
    public static int x = ConfigManager.get().jobTracker.hudX;
    public static int y = ConfigManager.get().jobTracker.hudY;

    /**
     * When set, these take precedence over x and y in drawX and drawY until clearPreviewPosition
     * sets them back to null. Both are always set and cleared together.
     */
    private static Integer previewX = null;
    private static Integer previewY = null;

    private HUDOverlay() {}

    public static void setPreviewPosition(int px, int py) {
        previewX = px;
        previewY = py;
    }

    public static void clearPreviewPosition() {
        previewX = null;
        previewY = null;
    }

    public static void renderHUD(class_332 ctx, class_9779 tickCounter) {
        OPMODConfig.JobTracker cfg = ConfigManager.get().jobTracker;
        class_327 tr = class_310.method_1551().field_1772;
        int bx = drawX();
        int by = drawY();
        // Rechtsbündig, sobald die Mitte der Box rechts von der Bildschirmmitte liegt.
        boolean alignRight = bx + HUD_WIDTH / 2 > class_310.method_1551().method_22683().method_4486() / 2;

        // Clamped to 0..100 and scaled to 0..255, so 53 becomes 135 and 150 clamps to 255.
        // Shifting it into the top byte with zero RGB gives a translucent black fill.
        int alpha = Math.round(Math.max(0, Math.min(100, cfg.bgOpacity)) * 2.55f);
        ctx.method_25294(bx, by, bx + HUD_WIDTH, by + HUD_HEIGHT, alpha << 24);

        // Ohne Job-Daten zeigt jede Zeile nur ihre Bezeichnung.
        int rowY = by + PADDING;
        for (String key : enabledRows(cfg)) {
            // The row key goes into the translation key, so the strings in enabledRows must match
            // the language file's opmod.config.jobtracker entries.
            String label = class_2561.method_43471("opmod.config.jobtracker." + key).getString();
            // Right-aligned text ends PADDING pixels from the box's right edge. For a box at 700
            // that edge is 836, which is where ConfigTest looks for the text.
            int tx = alignRight ? bx + HUD_WIDTH - PADDING - tr.method_1727(label) : bx + PADDING;
            ctx.method_27535(tr, class_2561.method_43470(label), tx, rowY, 0xFFFFFFFF);
            // Rows start 4 pixels below the top and stack 10 pixels apart, so at most nine rows
            // fill HUD_HEIGHT exactly (4 + 90 + 4).
            rowY += ROW_H;
        }
    }

    /**
     * A new list is built on every call, in a fixed order that is independent of the config file's
     * key order.
     */
    private static List<String> enabledRows(OPMODConfig.JobTracker cfg) {
        List<String> rows = new ArrayList<>();
        if (cfg.showJob) rows.add("showJob");
        if (cfg.showLevel) rows.add("showLevel");
        if (cfg.showProgress) rows.add("showProgress");
        if (cfg.showTrackingTime) rows.add("showTrackingTime");
        if (cfg.showTimeUntilLevelUp) rows.add("showTimeUntilLevelUp");
        if (cfg.showMoney) rows.add("showMoney");
        if (cfg.showMoneyPerHour) rows.add("showMoneyPerHour");
        if (cfg.showXP) rows.add("showXP");
        if (cfg.showXPPerHour) rows.add("showXPPerHour");
        return rows;
    }

    private static int drawX() {
        return previewX != null ? previewX : x;
    }

    private static int drawY() {
        return previewY != null ? previewY : y;
    }
}
