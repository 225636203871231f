/*
 * Holds every config entry together with a category id and rebuilds the visible scrolling rows
 * from them when the active category changes. addEntry only records entries, and nothing appears
 * until setActiveCategory runs refreshVisible, which clears the current rows and wraps each
 * matching entry in a new Row. Each Row draws a bordered card, has its entry place its widgets and
 * render, and passes clicks, drags and releases on to the entry's children. allEntriesValid checks
 * every stored entry, including the ones filtered out of view.
 */
package dev.opmod.config;

import dev.opmod.config.entry.CategoryEntry;
import dev.opmod.config.entry.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_6379;

import org.jspecify.annotations.Nullable;

/**
 * Scrollable list containing all config entry rows.
 * Supports dynamic visibility filtering by category.
 */
@Environment(EnvType.CLIENT)
public class ConfigEntryListWidget extends class_4265<ConfigEntryListWidget.Row> {

    private static final int SCROLLBAR_W      = 3;
    private static final int SCROLLBAR_MARGIN  = 3;

    // All entries with their category tags
    private final List<ConfigEntry> allEntries     = new ArrayList<>();
    /**
     * Stays index-aligned with allEntries, because addEntry always appends to both lists together.
     */
    private final List<String>      entryCategories = new ArrayList<>();

    private String activeCategory = ""; // "" = show all

    public ConfigEntryListWidget(class_310 client,
                                 int width, int height, int top, int itemHeight) {
        super(client, width, height, top, itemHeight);
        this.field_22744 = false;
    }

    // ── Adding entries ────────────────────────────────────────────────────────

    public void addEntry(ConfigEntry entry, String categoryId) {
        allEntries.add(entry);
        entryCategories.add(categoryId);
    }

    public void addEntry(ConfigEntry entry) {
        // An entry with category "" is shown only while the active category is also "", since ""
        // never equals a non-empty id.
        addEntry(entry, "");
    }

    // ── Category filtering ────────────────────────────────────────────────────

    public void setActiveCategory(String categoryId) {
        this.activeCategory = categoryId;
        // The rows are rebuilt even when the same category is set again.
        refreshVisible();
    }

    private void refreshVisible() {
        // Clearing the old rows first keeps repeated filtering from stacking duplicate rows.
        this.method_25339();
        for (int i = 0; i < allEntries.size(); i++) {
            String cat = entryCategories.get(i);
            // CategoryEntry items never become rows, not even in show-all mode.
            if (allEntries.get(i) instanceof CategoryEntry) continue;
            if (activeCategory.isEmpty() || cat.equals(activeCategory)) {
                super.method_25321(new Row(allEntries.get(i)));
            }
        }
    }

    public boolean allEntriesValid() {
        // Hidden entries count too, and with no entries at all allMatch returns true.
        return allEntries.stream().allMatch(ConfigEntry::isValid);
    }

    // ── Geometry ──────────────────────────────────────────────────────────────

    @Override
    public int method_25322() {
        // Takes 3 + 3 * 2 + 4 = 13 pixels off the width, so a list 300 wide gives 287.
        return this.field_22758 - SCROLLBAR_W - SCROLLBAR_MARGIN * 2 - 4;
    }

    @Override
    protected int method_65507() {
        // Place thumb at the right edge of the list widget, not at right screen edge
        return this.method_46426() + this.method_25368() - SCROLLBAR_W - SCROLLBAR_MARGIN;
    }

    /** Left empty so the vanilla drawing is skipped. */
    @Override
    protected void method_57713(class_332 ctx) {}

    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

    // ── Row ───────────────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    public static class Row extends class_4265.class_4266<Row> {
        final ConfigEntry entry;

        Row(ConfigEntry entry) {
            this.entry = entry;
        }

        @Override
        public void method_25343(class_332 ctx, int mouseX, int mouseY, boolean hovered, float delta) {
            int x = this.method_46426();
            int y = this.method_46427();
            int w = this.method_25368();
            int h = this.method_25364();

            // Card background
            int cardBg = hovered ? UITheme.CARD_HOVER : UITheme.CARD_BG;
            // The card is inset 2 pixels on each side and 1 pixel top and bottom, and the border
            // strips below are drawn over its edges.
            ctx.method_25294(x + 2, y + 1, x + w - 2, y + h - 1, cardBg);

            // 1px border
            int border = hovered ? UITheme.BORDER_LIGHT : UITheme.BORDER;
            ctx.method_25294(x + 2,     y + 1,     x + w - 2, y + 2,     border); // top
            ctx.method_25294(x + 2,     y + h - 2, x + w - 2, y + h - 1, border); // bottom
            ctx.method_25294(x + 2,     y + 1,     x + 3,     y + h - 1, border); // left
            ctx.method_25294(x + w - 3, y + 1,     x + w - 2, y + h - 1, border); // right

            // Hover accent line on left
            if (hovered) {
                // The 2-pixel accent covers the left border column and the one next to it, inset 3
                // pixels from top and bottom.
                ctx.method_25294(x + 2, y + 3, x + 4, y + h - 3, UITheme.ACCENT_DIM);
            }

            // Repositioning before each render keeps the entry's widgets aligned with the row's
            // current x and width as the list scrolls or resizes.
            entry.repositionWidgets(x, w);
            entry.render(ctx, x, y, w, mouseX, mouseY, delta);
        }

        @Override public List<? extends class_364>  method_25396()   { return entry.children(); }
        @Override public List<? extends class_6379> method_37025() {
            // Only the children that are class_6379 instances are passed on.
            return entry.children().stream()
                    .filter(e -> e instanceof class_6379)
                    .map(e -> (class_6379) e)
                    .toList();
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            // The entry itself gets the click first; after that each child in turn, and the first
            // that returns true ends the search.
            if (entry.mouseClicked(click, doubleClick)) return true;
            for (class_364 c : entry.children()) {
                if (c.method_25402(click, doubleClick)) return true;
            }
            return false;
        }

        @Override
        public boolean method_25403(class_11909 click, double dx, double dy) {
            // Drags and releases go only to the children, never to the entry itself.
            for (class_364 c : entry.children()) {
                if (c.method_25403(click, dx, dy)) return true;
            }
            return false;
        }

        @Override
        public boolean method_25406(class_11909 click) {
            for (class_364 c : entry.children()) {
                if (c.method_25406(click)) return true;
            }
            return false;
        }
    }
}
