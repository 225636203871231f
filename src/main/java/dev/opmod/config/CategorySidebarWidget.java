/*
 * Keeps an ordered list of category nodes, draws them as fixed-height text rows under a header
 * strip, and turns left clicks on a row into a selection change reported through the onChange
 * callback. render and mouseClicked both lay rows out from y + HEADER_H + 2 in ROW_H steps, so the
 * click test lines up with the drawn rows only while the two keep that same layout. setBounds
 * should be called before rendering or clicking, because the bounds start at zero. The first added
 * category starts out selected, and no callback fires for it.
 */
package dev.opmod.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/**
 * Compact icon-less text sidebar for config category navigation.
 * Renders a flat, minimal list — no scroll container overhead.
 */
@Environment(EnvType.CLIENT)
public class CategorySidebarWidget {

    // ── Data model ────────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    public static class CategoryNode {
        public final String id;
        public final String labelKey;
        public final int indent;
        public boolean expanded;

        public CategoryNode(String id, String labelKey, int indent) {
            this.id       = id;
            this.labelKey = labelKey;
            this.indent   = indent;
            this.expanded = true;
        }

        public String displayLabel() {
            // The label is looked up from labelKey on every call, so each render builds it again.
            return class_2561.method_43471(labelKey).getString();
        }
    }

    // ── Sizes ─────────────────────────────────────────────────────────────────

    private static final int ROW_H      = 22;
    private static final int HEADER_H   = 24;
    private static final int INDENT     = 14;

    // ── State ─────────────────────────────────────────────────────────────────

    private final class_310 mc;
    private final class_327 tr;
    private int x, y, w, h;

    private final List<CategoryNode> nodes = new ArrayList<>();
    /**
     * Starts at 0 even before any node exists; getSelected returns null in that case.
     */
    private int selectedIndex = 0;
    private Consumer<CategoryNode> onChange;

    public CategorySidebarWidget(class_310 mc) {
        this.mc = mc;
        // Its field_2000 is the text height used to centre labels vertically in the header and the
        // rows.
        this.tr = mc.field_1772;
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public CategorySidebarWidget addCategory(String id, String labelKey) {
        // Every node added here has indent 0, and the method returns this so calls can be chained.
        nodes.add(new CategoryNode(id, labelKey, 0));
        return this;
    }

    public void setOnChange(Consumer<CategoryNode> cb) { this.onChange = cb; }

    public void setBounds(int x, int y, int w, int h) {
        this.x = x; this.y = y; this.w = w; this.h = h;
    }

    public CategoryNode getSelected() {
        return (selectedIndex >= 0 && selectedIndex < nodes.size())
                ? nodes.get(selectedIndex) : null;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    public void render(class_332 ctx, int mouseX, int mouseY) {
        // Background
        ctx.method_25294(x, y, x + w, y + h, UITheme.SURFACE);

        // Header strip
        ctx.method_25294(x, y, x + w, y + HEADER_H, UITheme.HEADER_BG);
        // Vertical centring: if field_2000 were 9, the text would sit (24 - 9) / 2 = 7 pixels
        // below the top.
        ctx.method_27534(tr,
                class_2561.method_43471("opmod.config.sidebar.header"),
                x + w / 2, y + (HEADER_H - tr.field_2000) / 2, UITheme.TEXT_CATEGORY);
        UITheme.divider(ctx, x, y + HEADER_H, w);

        // Rows
        int ry = y + HEADER_H + 2;
        // Every node is drawn, whatever h is; rows are not clipped to the widget's height.
        for (int i = 0; i < nodes.size(); i++) {
            CategoryNode node = nodes.get(i);
            boolean sel     = (i == selectedIndex);
            // The right edge x + w counts as inside, the same as in mouseClicked.
            boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= ry && mouseY < ry + ROW_H;
            renderRow(ctx, node, i, ry, sel, hovered);
            ry += ROW_H;
        }

        // Right edge separator
        UITheme.vDivider(ctx, x + w - 1, y, h);
    }

    private void renderRow(class_332 ctx, CategoryNode node, int idx,
                            int ry, boolean sel, boolean hovered) {
        // Row background
        int bg = sel ? UITheme.SELECTED_BG : hovered ? UITheme.HOVER : 0;
        // A value of 0 means the row is neither selected nor hovered, so no row background is
        // drawn.
        if (bg != 0) ctx.method_25294(x, ry, x + w, ry + ROW_H, bg);

        // Left accent bar for selected
        if (sel) UITheme.selectionBar(ctx, x, ry, ROW_H);

        // Label
        int fg = sel ? UITheme.TEXT_SELECTED : hovered ? UITheme.TEXT : UITheme.TEXT_SECONDARY;
        // The text starts 10 pixels in, plus 14 pixels per indent level; nodes from addCategory
        // sit at x + 10.
        int tx = x + 10 + node.indent * INDENT;
        ctx.method_27535(tr, class_2561.method_43470(node.displayLabel()),
                tx, ry + (ROW_H - tr.field_2000) / 2, fg);
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    public boolean mouseClicked(double mx, double my, int btn) {
        // Only button 0 is handled; any other button falls through to other handlers.
        if (btn != 0) return false;
        if (mx < x || mx > x + w) return false;

        int ry = y + HEADER_H + 2;
        for (int i = 0; i < nodes.size(); i++) {
            if (my >= ry && my < ry + ROW_H) {
                // Clicking the row that is already selected still consumes the click but does not
                // call onChange again.
                if (i != selectedIndex) {
                    selectedIndex = i;
                    if (onChange != null) onChange.accept(nodes.get(i));
                }
                return true;
            }
            ry += ROW_H;
        }
        // Clicks on the header, on the 2-pixel gap or below the last row are not consumed.
        return false;
    }

    public boolean isMouseOver(double mx, double my) {
        // The whole rectangle counts, header included, with edges inclusive on all four sides.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }
}
