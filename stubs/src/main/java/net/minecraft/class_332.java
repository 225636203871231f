package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

import standin.host.Host;

/**
 * Stand-in for Minecraft's DrawContext (intermediary class_332): draws into an ARGB image. Fills
 * are blended, text is a monospace font, an item is a coloured square; all under the matrix stack
 * and the scissor.
 */
public class class_332 {

    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    private final BufferedImage image;
    private final int[] pixels;
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Runnable> deferred = new ArrayList<>();

    public class_332(BufferedImage image) {
        this.image = image;
        this.pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        this.graphics = image.createGraphics();
        graphics.setFont(FONT);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fill(x1, y1, x2, y2, color, color);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        fill(x1, y1, x2, y2, colorTop, colorBottom);
    }

    public void method_27535(class_327 tr, class_2561 text, int x, int y, int color) {
        drawText(text, x, y, color, true);
    }

    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int color) {
        drawText(text, centerX - tr.method_27525(text) / 2, y, color, true);
    }

    public void method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        drawText(class_2561.method_43470(text), x, y, color, shadow);
    }

    public void method_51439(class_327 tr, class_2561 text, int x, int y, int color, boolean shadow) {
        drawText(text, x, y, color, shadow);
    }

    public void method_35720(class_327 tr, class_5481 text, int x, int y, int color) {
        drawText(text.text, x, y, color, true);
    }

    /** An item: a 16 px square in a colour of its id, framed darker. */
    public void method_51427(class_1799 stack, int x, int y) {
        // Minecraft renders the item's model here; this draws a square coloured from the hash of
        // the item id, kept light by OR-ing 0x404040, with a frame at half that brightness.
        if (stack.method_7960()) return;
        int rgb = class_7923.field_41178.method_10221(stack.method_7909()).hashCode() & 0xFFFFFF | 0x404040;
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | (rgb >> 1 & 0x7F7F7F));
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        int[] r = {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
        int[] top = scissors.peek();
        if (top != null) {
            r = new int[]{Math.max(r[0], top[0]), Math.max(r[1], top[1]), Math.min(r[2], top[2]), Math.min(r[3], top[3])};
        }
        scissors.push(r);
    }

    public void method_44380() {
        scissors.pop();
    }

    /** Queues an entity for the box; method_73199 draws what is queued. */
    public void method_70856(class_10017 state, float scale, Vector3f translation, Quaternionf rotation,
                             Quaternionf overrideCameraAngle, int x1, int y1, int x2, int y2) {
        // Minecraft renders the entity model; this draws a faint white box, a brown bar down its
        // middle and the head stack as an item square on top.
        deferred.add(() -> {
            method_25294(x1, y1, x2, y2, 0x40FFFFFF);
            int cx = (x1 + x2) / 2;
            int size = Math.max(4, Math.min(Math.round(scale), Math.min(x2 - x1, y2 - y1)) / 2);
            method_25294(cx - 2, y1 + size, cx + 2, y2 - 2, 0xFFB08850);
            matrices.pushMatrix();
            matrices.translate(cx - size / 2f, y1 + 1);
            matrices.scale(size / 16f, size / 16f);
            method_51427(state.headStack, 0, 0);
            matrices.popMatrix();
        });
    }

    public void method_73199() {
        List<Runnable> queued = new ArrayList<>(deferred);
        deferred.clear();
        queued.forEach(Runnable::run);
    }

    /** Draws a tooltip box at the mouse and reports its lines to the host. */
    public void drawTooltip(class_327 tr, List<class_2561> lines, int mouseX, int mouseY) {
        int w = 0;
        for (class_2561 line : lines) w = Math.max(w, tr.method_27525(line));
        int h = lines.size() * 10 + 6;
        // The box is clamped to the right edge instead of flipped to the left of the mouse, as
        // Minecraft's tooltip positioner does.
        int x = Math.min(mouseX + 12, image.getWidth() - w - 8);
        int y = Math.max(4, Math.min(mouseY - 12, image.getHeight() - h - 4));
        method_25294(x - 4, y - 4, x + w + 4, y + h - 2, 0xF0100010);
        method_25294(x - 3, y - 3, x + w + 3, y - 2, 0x505000FF);
        for (int i = 0; i < lines.size(); i++) drawText(lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
        Host.tooltipDrawn(lines);
    }

    private void fill(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        int left = Math.round(Math.min(a.x, b.x)), right = Math.round(Math.max(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y)), bottom = Math.round(Math.max(a.y, b.y));
        int[] clip = clip();
        for (int py = Math.max(top, clip[1]); py < Math.min(bottom, clip[3]); py++) {
            int color = colorTop == colorBottom ? colorTop : lerp(colorTop, colorBottom, (py - top) / (float) Math.max(1, bottom - top));
            for (int px = Math.max(left, clip[0]); px < Math.min(right, clip[2]); px++) blend(py * image.getWidth() + px, color);
        }
    }

    private int[] clip() {
        int[] s = scissors.peek();
        int w = image.getWidth(), h = image.getHeight();
        return s == null ? new int[]{0, 0, w, h}
                : new int[]{Math.max(0, s[0]), Math.max(0, s[1]), Math.min(w, s[2]), Math.min(h, s[3])};
    }

    private void blend(int i, int argb) {
        int a = argb >>> 24;
        if (a == 0) return;
        if (a == 255) {
            pixels[i] = argb;
            return;
        }
        int d = pixels[i];
        int r = ((argb >> 16 & 255) * a + (d >> 16 & 255) * (255 - a)) / 255;
        int g = ((argb >> 8 & 255) * a + (d >> 8 & 255) * (255 - a)) / 255;
        int b = ((argb & 255) * a + (d & 255) * (255 - a)) / 255;
        int da = Math.max(a, d >>> 24);
        pixels[i] = da << 24 | r << 16 | g << 8 | b;
    }

    private static int lerp(int c1, int c2, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int v1 = c1 >>> shift & 255, v2 = c2 >>> shift & 255;
            out |= Math.round(v1 + (v2 - v1) * t) << shift;
        }
        return out;
    }

    /** Text with its styles; § codes in the content change the colour. Alpha 0 counts as opaque. */
    private void drawText(class_2561 text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int[] pen = {x};
        class_5250.visit(text, class_2583.field_24360, (content, style) -> {
            // Only the style's colour is used; bold, italic, underline and strikethrough draw as
            // plain text, unlike Minecraft.
            int c = style.color != null ? 0xFF000000 | style.color : base;
            if (shadow) drawRun(content, pen[0] + 1, y + 1, (c & 0xFCFCFC) >> 2 | c & 0xFF000000);
            pen[0] = drawRun(content, pen[0], y, c);
        });
    }

    private int drawRun(String s, int x, int y, int color) {
        int c = color;
        int[] clip = clip();
        graphics.setClip(clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1]);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Only colour codes and the code that restores the base colour take effect; other §
            // codes are swallowed, where Minecraft also applies bold, italic and the like.
            if (ch == '§' && i + 1 < s.length()) {
                class_124 f = class_124.byCode(s.charAt(++i));
                if (f != null && f.rgb >= 0) c = 0xFF000000 | f.rgb;
                else if (f == class_124.field_1070) c = color;
                continue;
            }
            // Only the position goes through the matrix; glyphs keep the fixed 9 pt AWT font under
            // scaling, where Minecraft scales and rotates text.
            Vector2f p = matrices.transformPosition(x, y, new Vector2f());
            graphics.setColor(new Color(c, true));
            graphics.drawString(String.valueOf(ch), Math.round(p.x), Math.round(p.y) + 8);
            x += class_327.CHAR_WIDTH;
        }
        return x;
    }
}
