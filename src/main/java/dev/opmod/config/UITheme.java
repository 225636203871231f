/*
 * Holds the color constants shared by the client's custom screens, plus stateless drawing helpers
 * that build rounded rectangles, pills, dividers and gradients on the passed class_332. Every
 * helper is made only of axis-aligned method_25294 calls, so "rounded" corners are stepped, not
 * curved. Some constants alias others (TEXT_SELECTED is ACCENT, TOGGLE_KNOB_OFF is
 * TEXT_SECONDARY), so changing the base also changes the alias, while equal values written as
 * separate literals do not follow each other.
 */
package dev.opmod.config;

import dev.opmod.utils.uirender.UiColor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class UITheme {

    private UITheme() {}

    // Backgrounds
    public static final int BG               = 0xFF111116;
    public static final int SURFACE          = 0xFF1C1C22;
    public static final int SURFACE_HIGH     = 0xFF28282E;
    public static final int HOVER            = 0xFF2E2E36;
    public static final int SELECTED_BG      = 0xFF2A1F3D;

    // Modal-specific
    public static final int SURFACE_CONTENT  = 0xFF202026;
    /**
     * These repeat the SURFACE_HIGH and HOVER values as their own literals, so changing one pair
     * leaves the other as is.
     */
    public static final int CARD_BG          = 0xFF28282E;
    public static final int CARD_HOVER       = 0xFF2E2E36;
    public static final int HEADER_BG        = 0xFF16161C;
    public static final int SUBHEADER_BG     = 0xFF1A1A20;
    public static final int COLLAPSE_BG      = 0xFF222228;

    // Borders
    public static final int BORDER           = 0xFF38383E;
    public static final int BORDER_LIGHT     = 0xFF444450;
    /**
     * Same value as ACCENT but a separate literal, so it does not follow changes to ACCENT.
     */
    public static final int BORDER_FOCUS     = 0xFFAA55FF;
    public static final int DIVIDER          = 0xFF2C2C32;
    public static final int PANEL_DIVIDER    = 0xFF303036;

    // Accents
    public static final int ACCENT           = 0xFFAA55FF;
    public static final int ACCENT_LIGHT     = 0xFFCC88FF;
    public static final int ACCENT_DIM       = 0xFF553388;
    public static final int ACCENT_BG        = 0x1AAA55FF;
    public static final int CYAN             = 0xFF55FFFF;
    public static final int CYAN_DIM         = 0xFF337799;

    // Text
    public static final int TEXT             = 0xFFDDDDDD;
    public static final int TEXT_SECONDARY   = 0xFF999999;
    public static final int TEXT_MUTED       = 0xFF666672;
    public static final int TEXT_DISABLED    = 0xFF444450;
    public static final int TEXT_ERROR       = 0xFFFF5555;

    /** Selected entry text */
    public static final int TEXT_SELECTED    = ACCENT;
    /** Category header text */
    public static final int TEXT_CATEGORY    = 0xFF55FFFF;

    // Controls
    public static final int TOGGLE_ON        = 0xFF55AA55;
    public static final int TOGGLE_OFF       = 0xFF555555;
    public static final int TOGGLE_KNOB      = 0xFFEEEEEE;
    public static final int TOGGLE_KNOB_OFF  = TEXT_SECONDARY;
    public static final int SLIDER_FILL      = 0xFF55AA55;
    public static final int SLIDER_TRACK     = 0xFF444444;
    public static final int SLIDER_THUMB     = 0xFFCCCCCC;

    // ── Drawing helpers ───────────────────────────────────────────────────────

    /** Fills a rounded rectangle using layered fills. */
    public static void fillRounded(class_332 ctx, int x, int y, int w, int h, int radius, int color) {
        // Non-positive sizes draw nothing, and a radius of zero or less falls back to one plain
        // fill.
        if (w <= 0 || h <= 0) return;
        if (radius <= 0) {
            ctx.method_25294(x, y, x + w, y + h, color);
            return;
        }

        // The radius is clamped to half the shorter side so opposite strips never cross; for
        // example, w=10, h=6 and radius 8 give r=3.
        int r = Math.min(radius, Math.min(w / 2, h / 2));

        // Center and edges (excluding corners)
        ctx.method_25294(x + r,     y,         x + w - r, y + h,     color);
        ctx.method_25294(x,         y + r,     x + r,     y + h - r, color);
        ctx.method_25294(x + w - r, y + r,     x + w,     y + h - r, color);

        // Corner fills with slight inset for softer corners
        ctx.method_25294(x + 1,     y + 1,     x + r,     y + r,     color);
        ctx.method_25294(x + w - r, y + 1,     x + w - 1, y + r,     color);
        ctx.method_25294(x + 1,     y + h - r, x + r,     y + h - 1, color);
        ctx.method_25294(x + w - r, y + h - r, x + w - 1, y + h - 1, color);
    }

    /** Strokes a rounded rectangle outline. */
    public static void strokeRounded(class_332 ctx, int x, int y, int w, int h, int radius, int color) {
        if (w <= 0 || h <= 0) return;
        // Unlike fillRounded, this has no separate branch for a non-positive radius.
        int r = Math.min(radius, Math.min(w / 2, h / 2));

        // Top/bottom
        ctx.method_25294(x + r,     y,         x + w - r, y + 1,     color);
        ctx.method_25294(x + r,     y + h - 1, x + w - r, y + h,     color);
        // Left/right
        ctx.method_25294(x,         y + r,     x + 1,     y + h - r, color);
        ctx.method_25294(x + w - 1, y + r,     x + w,     y + h - r, color);

        // Corners
        ctx.method_25294(x + 1,     y + 1,     x + r,     y + r,     color);
        ctx.method_25294(x + w - r, y + 1,     x + w - 1, y + r,     color);
        ctx.method_25294(x + 1,     y + h - r, x + r,     y + h - 1, color);
        ctx.method_25294(x + w - r, y + h - r, x + w - 1, y + h - 1, color);
    }

    /**
     * Fills a pill/capsule shape.
     * The radius is always h/2.
     */
    public static void fillPill(class_332 ctx, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0) return;
        // h/2 rounds down, so h=9 gives r=4.
        int r = h / 2;
        // Center column
        ctx.method_25294(x + r,     y, x + w - r, y + h, color);
        // Left cap
        ctx.method_25294(x,         y + 1, x + 1,     y + h - 1, color);
        ctx.method_25294(x + 1,     y,     x + r,     y + h,     color);
        // Right cap
        ctx.method_25294(x + w - 1, y + 1, x + w,     y + h - 1, color);
        ctx.method_25294(x + w - r, y,     x + w - 1, y + h,     color);
    }

    /** Strokes a pill outline. */
    public static void strokePill(class_332 ctx, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0) return;
        // Top/bottom edges (inset for caps)
        ctx.method_25294(x + 1, y,         x + w - 1, y + 1,     color);
        ctx.method_25294(x + 1, y + h - 1, x + w - 1, y + h,     color);
        // Left/right sides
        ctx.method_25294(x,         y + 1, x + 1,     y + h - 1, color);
        ctx.method_25294(x + w - 1, y + 1, x + w,     y + h - 1, color);
    }

    /** Draws a horizontal divider line. */
    public static void divider(class_332 ctx, int x, int y, int w) {
        // This is one pixel tall in DIVIDER. vDivider is the one-pixel-wide counterpart in
        // PANEL_DIVIDER, and dividerAccent is the same line in ACCENT_DIM.
        ctx.method_25294(x, y, x + w, y + 1, DIVIDER);
    }

    /** Draws a vertical divider line. */
    public static void vDivider(class_332 ctx, int x, int y, int h) {
        ctx.method_25294(x, y, x + 1, y + h, PANEL_DIVIDER);
    }

    /** Draws an accent single-pixel divider. */
    public static void dividerAccent(class_332 ctx, int x, int y, int w) {
        ctx.method_25294(x, y, x + w, y + 1, ACCENT_DIM);
    }

    /** Full-screen, slightly transparent dark backdrop. */
    public static void renderBackdrop(class_332 ctx, int screenW, int screenH) {
        // The color is a fixed literal, not a theme constant.
        ctx.method_25294(0, 0, screenW, screenH, 0xC8090910);
    }

    /** Draws a 2px left accent bar. */
    public static void selectionBar(class_332 ctx, int x, int y, int h) {
        // The bar is two pixels wide and inset two pixels at top and bottom, so it is h-4 tall;
        // h=20 gives 16 pixels.
        ctx.method_25294(x, y + 2, x + 2, y + h - 2, TEXT_SELECTED);
    }

    /** Draws a small colored square. */
    public static void pip(class_332 ctx, int x, int y, int size, int color) {
        ctx.method_25294(x, y, x + size, y + size, color);
    }

    /** Fills a rectangle with a gradient between the two given colors, from left to right. */
    public static void fillGradientH(class_332 ctx, int x, int y, int w, int h, int left, int right) {
        // method_25296 blends top to bottom, so each one-pixel column gets its own blended color.
        for (int i = 0; i < w; i++) {
            // The blend factor runs from 0 at the first column to 1 at the last, so w=5 gives 0,
            // 0.25, 0.5, 0.75 and 1. With w=1 only left is used, which avoids dividing by zero.
            // There is one fill per column, so the cost grows with w.
            ctx.method_25294(x + i, y, x + i + 1, y + h, UiColor.INSTANCE.lerp(left, right, w > 1 ? i / (float) (w - 1) : 0f));
        }
    }
}
