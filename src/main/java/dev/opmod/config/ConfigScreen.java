/*
 * Builds and draws a centred settings panel made of a category sidebar, a scrolling entry list and
 * a footer Done button. The init override sizes the panel from the screen, derives the content
 * area, and then builds the list, the sidebar and the footer in that order. The list must exist
 * first because the sidebar's change handler and its initial selection both call into it. Each
 * entry carries a category id, so picking a sidebar category filters the list, resets its scroll
 * and closes both dropdowns. Rendering draws the chrome, lets the superclass draw the children,
 * repaints the chrome over them, then draws the dropdown overlays; clicks reach open dropdowns
 * before anything else.
 */
package dev.opmod.config;

import dev.opmod.config.entry.BooleanEntry;
import dev.opmod.config.entry.ConfigEntry;
import dev.opmod.config.entry.DualActionEntry;
import dev.opmod.config.entry.IntegerSliderEntry;
import dev.opmod.config.entry.MultiSelectDropdownEntry;
import dev.opmod.ui.HUDOverlay;
import dev.opmod.ui.screens.UIEditorScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * Keeps the screen it was opened from, so the ×, Done and method_25419 all return there.
 */
@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {

    /**
     * Panel width is 68% of the screen width clamped to 440..700; height is 82% of the screen
     * height with no clamp.
     */
    private static final float PANEL_W_RATIO = 0.68f;
    private static final float PANEL_H_RATIO = 0.82f;
    private static final int   PANEL_MIN_W   = 440;
    private static final int   PANEL_MAX_W   = 700;

    /**
     * Fixed bands: the content area is what remains after the header, subheader and footer heights
     * and the sidebar width are taken off.
     */
    private static final int HEADER_H    = 28;
    private static final int SUBHEADER_H = 22;
    private static final int FOOTER_H    = 32;
    private static final int SIDEBAR_W   = 150;
    /**
     * Footer button size, placed 10 px in from the panel's right edge.
     */
    private static final int BTN_H       = 18;
    private static final int BTN_W       = 90;

    /**
     * Panel rectangle, recomputed on every init, so a resize re-centres it.
     */
    private int px, py, pw, ph;

    /**
     * Region right of the sidebar and between the subheader and footer; the entry list is sized to
     * exactly this box.
     */
    private int contentX, contentY, contentW, contentH;

    private final class_437 parent;

    private ConfigEntryListWidget      list;
    private CategorySidebarWidget      sidebar;

    /**
     * Text for the subheader; while it is empty, render draws neither the accent bar nor the
     * label.
     */
    private String activeCategoryLabel = "";
    private int closeBtnX, closeBtnY;

    private static final int CLOSE_W = 16;
    private static final int CLOSE_H = 16;
    /**
     * Written during render and read by the click handler, so a close click uses the hover state
     * from the last drawn frame.
     */
    private boolean hoverClose = false;
    /**
     * Held as fields so tab switches, the overlay pass in render and click routing can all reach
     * both dropdowns.
     */
    private MultiSelectDropdownEntry jobTrackerDropdown;
    private MultiSelectDropdownEntry inventoryDisplayDropdown;
    /**
     * Kept so render can draw it a second time after the footer repaint would otherwise cover it.
     */
    private FlatButton footerDoneButton;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43471("opmod.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // E.g. width 1000 gives 680, inside the clamp; width 500 gives 340, raised to 440; width
        // 1200 gives 816, cut to 700. Below a 440 width, px turns negative.
        pw   = (int) Math.min(PANEL_MAX_W, Math.max(PANEL_MIN_W, field_22789 * PANEL_W_RATIO));
        // E.g. height 600 gives ph 492 and py (600 - 492) / 2 = 54.
        ph   = (int) (field_22790 * PANEL_H_RATIO);
        px   = (field_22789 - pw) / 2;
        py   = (field_22790 - ph) / 2;

        // Places the 16x16 close box 6 px in from the panel's top-right corner.
        closeBtnX = px + pw - CLOSE_W - 6;
        closeBtnY = py + 6;

        // With pw 680 and ph 492: contentW = 680 - 150 = 530, contentH = 492 - 28 - 22 - 32 = 410.
        contentX = px + SIDEBAR_W;
        contentY = py + HEADER_H + SUBHEADER_H;
        contentW = pw - SIDEBAR_W;
        contentH = ph - HEADER_H - SUBHEADER_H - FOOTER_H;

        // List first, since buildSidebar dereferences list both in its change handler and when
        // applying the initial selection.
        buildEntryList();
        buildSidebar();
        buildFooterButtons();
    }

    /**
     * The sidebar spans from under the header to the top of the footer, covering the subheader
     * band on its side.
     */
    private void buildSidebar() {
        sidebar = new CategorySidebarWidget(field_22787)
            .addCategory("general",    "opmod.config.category.general")
            .addCategory("jobtracker", "opmod.config.category.jobtracker")
            .addCategory("inventory", "opmod.config.category.inventory")
            .addCategory("tooltip",    "opmod.config.category.tooltip")
            .addCategory("visuals",   "opmod.config.category.visuals");

        sidebar.setBounds(px, py + HEADER_H, SIDEBAR_W, ph - HEADER_H - FOOTER_H);

        // Runs on category change: updates the subheader label, filters the list to the node id
        // and resets its scroll.
        sidebar.setOnChange(node -> {
            activeCategoryLabel = node.displayLabel();
            list.setActiveCategory(node.id);
            // Passes 0 to the list's method_44382 right after the switch, so the new category
            // starts from its beginning.
            list.method_44382(0);
            // Close any open dropdown when switching tab
            if (jobTrackerDropdown != null) jobTrackerDropdown.close();
            if (inventoryDisplayDropdown != null) inventoryDisplayDropdown.close();
        });

        // Applies whatever the sidebar selected at creation; if nothing is selected, the label
        // stays empty and no category is set here.
        if (sidebar.getSelected() != null) {
            activeCategoryLabel = sidebar.getSelected().displayLabel();
            list.setActiveCategory(sidebar.getSelected().id);
        }
    }

    /**
     * Each entry is added with a category id as the second argument, and that id must match a
     * sidebar id or the entry is never shown. Inside, each entry names a config section, a key and
     * a default value.
     */
    private void buildEntryList() {
        // Width, height, top y and row height come from the content box; x is set separately on
        // the next line.
        list = new ConfigEntryListWidget(field_22787, contentW, contentH, contentY, ConfigEntry.ENTRY_HEIGHT);
        list.method_46421(contentX);

        // BooleanEntry arguments: label key, config section, config key, default value, tooltip
        // key.
        list.addEntry(new BooleanEntry(field_22787, "opmod.config.general.enableOffhandBlocker",
            "general", "enableOffhandBlocker", false, "opmod.config.general.enableOffhandBlocker.tooltip"),
            "general");

        list.addEntry(new BooleanEntry(field_22787, "opmod.config.general.signProtection",
            "general", "signProtection", false, "opmod.config.general.signProtection.tooltip"),
            "general");

        list.addEntry(new BooleanEntry(field_22787, "opmod.config.general.renameProtection",
            "general", "renameProtection", false, "opmod.config.general.renameProtection.tooltip"),
            "general");

        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.jobtracker.showHUD", "jobtracker", "showHUD", false, "opmod.config.jobtracker.showHUD.tooltip"),
            "jobtracker");

        // Two-button row: the first replaces this screen with the UI editor, and the second resets
        // the position.
        list.addEntry(new DualActionEntry(field_22787,
            "opmod.config.jobtracker.position", "opmod.config.jobtracker.position.tooltip",
            "opmod.config.jobtracker.editPosition.btn", () -> field_22787.method_1507(new UIEditorScreen()),
            "opmod.config.jobtracker.resetPosition.btn", () -> {
                // Both the stored hudX/hudY and the live HUDOverlay fields are set to 8, so they
                // agree without reloading the config.
                ConfigManager.setInt("jobtracker", "hudX", 8);
                ConfigManager.setInt("jobtracker", "hudY", 8);
                HUDOverlay.x = 8;
                HUDOverlay.y = 8;
            }),
            "jobtracker");

        // Slider over 0..100 with a default of 53.
        list.addEntry(new IntegerSliderEntry(field_22787,
            "opmod.config.jobtracker.bgOpacity", "jobtracker", "bgOpacity", 0, 100, 53, "opmod.config.jobtracker.bgOpacity.tooltip"),
            "jobtracker");

        // ── Dropdown multi-select for what to show ───────────────────────
        jobTrackerDropdown = new MultiSelectDropdownEntry(field_22787,
            "opmod.config.jobtracker.showOptions",
            "opmod.config.jobtracker.showOptions.tooltip",
            List.of(
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showJob", "jobtracker", "showJob", true),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showLevel", "jobtracker", "showLevel", true),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showProgress", "jobtracker", "showProgress", true),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showTrackingTime", "jobtracker", "showTrackingTime", true),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showTimeUntilLevelUp", "jobtracker", "showTimeUntilLevelUp", false),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showMoney", "jobtracker", "showMoney", true),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showMoneyPerHour", "jobtracker", "showMoneyPerHour", true),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showXP", "jobtracker", "showXP", true),
                new MultiSelectDropdownEntry.Option("opmod.config.jobtracker.showXPPerHour", "jobtracker", "showXPPerHour", true)
            ));
        // Added like any other entry, but also held in a field so its open list can be drawn and
        // clicked above everything else.
        list.addEntry(jobTrackerDropdown, "jobtracker");

        // Inventory entries start here; most of them default to true.
        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.inventory.showInventoryButtons",
            "inventory", "showInventoryButtons", true,
            "opmod.config.inventory.showInventoryButtons.tooltip"), "inventory");

        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.inventory.showRecipeAreaButtons",
            "inventory", "showRecipeAreaButtons", true,
            "opmod.config.inventory.showRecipeAreaButtons.tooltip"), "inventory");

        inventoryDisplayDropdown = new MultiSelectDropdownEntry(field_22787,
            "opmod.config.inventory.showOptions",
            "opmod.config.inventory.showOptions.tooltip",
            List.of(
                new MultiSelectDropdownEntry.Option("opmod.config.inventory.inventorySpeedDisplay",
                    "inventory", "inventorySpeedDisplay", true),
                new MultiSelectDropdownEntry.Option("opmod.config.inventory.inventoryValueDisplay",
                    "inventory", "inventoryValueDisplay", true)
            ));
        list.addEntry(inventoryDisplayDropdown, "inventory");

        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.inventory.showContainerValue",
            "inventory", "showContainerValue", true,
            "opmod.config.inventory.showContainerValue.tooltip"), "inventory");

        // Inventory Full Warning
        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.inventory.enableInvFullWarning",
            "inventory", "enableInvFullWarning", true,
            "opmod.config.inventory.enableInvFullWarning.tooltip"), "inventory");

        // Slider over 1..60 with a default of 3.
        list.addEntry(new IntegerSliderEntry(field_22787,
            "opmod.config.inventory.invFullWarningInterval",
            "inventory", "invFullWarningInterval", 1, 60, 3,
            "opmod.config.inventory.invFullWarningInterval.tooltip"), "inventory");

        // A 1..2 slider with a default of 1, so it has only two positions.
        list.addEntry(new IntegerSliderEntry(field_22787,
            "opmod.config.inventory.invFullWarningMode",
            "inventory", "invFullWarningMode", 1, 2, 1,
            "opmod.config.inventory.invFullWarningMode.tooltip"), "inventory");

        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.inventory.enableInvFullWarningSound",
            "inventory", "enableInvFullWarningSound", false,
            "opmod.config.inventory.enableInvFullWarningSound.tooltip"), "inventory");
        // The tooltip category holds three toggles, all defaulting to true.
        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.tooltip.enableMarketValue",
            "tooltip", "enableMarketValue", true,
            "opmod.config.tooltip.enableMarketValue.tooltip"), "tooltip");

        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.tooltip.enableShardValue",
            "tooltip", "enableShardValue", true,
            "opmod.config.tooltip.enableShardValue.tooltip"), "tooltip");

        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.tooltip.boldTooltip",
            "tooltip", "boldTooltip", true,
            "opmod.config.tooltip.boldTooltip.tooltip"), "tooltip");
        // The only entry in the visuals category.
        list.addEntry(new BooleanEntry(field_22787,
            "opmod.config.visuals.enableRarityHighlight",
            "visuals", "enableRarityHighlight", true,
            "opmod.config.visuals.enableRarityHighlight.tooltip"), "visuals");

        // Registers the list as a child, so the superclass render and click dispatch reach it.
        method_37063(list);
    }

    /**
     * E.g. py 54, ph 492: footerCenterY = 54 + 492 - 16 = 530 and btnY = 530 - 9 = 521, which
     * centres the 18 px button in the footer.
     */
    private void buildFooterButtons() {
        int footerCenterY = py + ph - FOOTER_H / 2;
        int btnY = footerCenterY - BTN_H / 2;

        // Uses the primary (violet) style; pressing it runs method_25419 and returns to the
        // parent.
        footerDoneButton = FlatButton.of(px + pw - BTN_W - 10, btnY, BTN_W, BTN_H,
            class_2561.method_43471("gui.done"), b -> method_25419(), true);
        // Registered as a child so clicks reach it; render also draws it a second time by hand.
        method_37063(footerDoneButton);
    }

    /**
     * Deletes the config file if it exists, reinitialises ConfigManager, then opens a fresh
     * ConfigScreen over the same parent.
     */
    private void onReset() {
        // Any failure while deleting is swallowed, so init and reopening still run.
        try {
            Path p = ConfigManager.getConfigPath();
            if (p != null && Files.exists(p)) Files.delete(p);
        } catch (Exception ignored) {}
        ConfigManager.init();
        // A new screen rebuilds every entry after the re-init, instead of reusing the current
        // ones.
        field_22787.method_1507(new ConfigScreen(parent));
    }

    /**
     * Layered drawing: chrome, then the children through super, then the chrome repainted over
     * them, then the dropdown overlays last.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        UITheme.renderBackdrop(ctx, field_22789, field_22790);
        // Two offset translucent fills make a drop shadow, then a 1 px larger BORDER fill and the
        // SURFACE fill on top leave a one-pixel outline.
        ctx.method_25294(px + 4, py + 6, px + pw + 4, py + ph + 6, 0x40000000);
        ctx.method_25294(px + 2, py + 3, px + pw + 2, py + ph + 3, 0x50000000);
        ctx.method_25294(px - 1, py - 1, px + pw + 1, py + ph + 1, UITheme.BORDER);
        ctx.method_25294(px, py, px + pw, py + ph, UITheme.SURFACE);

        ctx.method_25294(px, py, px + pw, py + HEADER_H, UITheme.HEADER_BG);
        ctx.method_25294(px, py + HEADER_H - 1, px + pw, py + HEADER_H, UITheme.BORDER);

        // Centres text vertically; e.g. a 9 px font height gives (28 - 9) / 2 = 9 px down from the
        // top.
        int textY = py + (HEADER_H - field_22793.field_2000) / 2;
        int tx = px + 10;
        ctx.method_27535(field_22793, class_2561.method_43470("OPMOD"), tx, textY, UITheme.ACCENT);
        // Advances x by the drawn string's width so the separator and subtitle follow on one line.
        tx += field_22793.method_1727("OPMOD");
        ctx.method_27535(field_22793, class_2561.method_43470("  ·  "), tx, textY, UITheme.TEXT_MUTED);
        tx += field_22793.method_1727("  ·  ");
        ctx.method_27535(field_22793, class_2561.method_43471("opmod.config.title.sub"), tx, textY, UITheme.TEXT_SECONDARY);

        // Bounds are inclusive on both ends, so the hit area is 17x17 px.
        hoverClose = mouseX >= closeBtnX && mouseX <= closeBtnX + CLOSE_W
                  && mouseY >= closeBtnY && mouseY <= closeBtnY + CLOSE_H;
        // The × is centred in its box and turns red while hovered.
        ctx.method_27534(field_22793, class_2561.method_43470("×"),
            closeBtnX + CLOSE_W / 2, closeBtnY + (CLOSE_H - field_22793.field_2000) / 2,
            hoverClose ? 0xFFFF5555 : UITheme.TEXT_MUTED);

        int subY = py + HEADER_H;
        ctx.method_25294(px,              subY, px + SIDEBAR_W, subY + SUBHEADER_H, UITheme.SUBHEADER_BG);
        ctx.method_25294(px + SIDEBAR_W,  subY, px + pw,        subY + SUBHEADER_H, UITheme.SUBHEADER_BG);
        ctx.method_25294(px,              subY + SUBHEADER_H - 1, px + pw, subY + SUBHEADER_H, UITheme.BORDER);
        // When a label is set: a 2 px accent bar, a 1 px fainter strip beside it, then the label 8
        // px in from the content edge.
        if (!activeCategoryLabel.isEmpty()) {
            ctx.method_25294(contentX,     subY + 4,           contentX + 2, subY + SUBHEADER_H - 4, 0xFF7B5BFF);
            ctx.method_25294(contentX + 2, subY + 4,           contentX + 3, subY + SUBHEADER_H - 4, 0x557B5BFF);
            ctx.method_27535(field_22793, class_2561.method_43470(activeCategoryLabel),
                contentX + 8, subY + (SUBHEADER_H - field_22793.field_2000) / 2, UITheme.TEXT);
        }

        // The content background is filled before super renders the list, so the rows sit on top
        // of it.
        ctx.method_25294(contentX, contentY, contentX + contentW, contentY + contentH, UITheme.SURFACE_CONTENT);

        // The footer is a dark fill with a border line and a faint highlight line below it.
        int footerY = py + ph - FOOTER_H;
        ctx.method_25294(px, footerY,     px + pw, py + ph,  0xFF16161C);
        ctx.method_25294(px, footerY,     px + pw, footerY + 1, UITheme.BORDER);
        ctx.method_25294(px, footerY + 1, px + pw, footerY + 2, 0x0FFFFFFF);

        // The sidebar is not a registered child, so it is drawn by hand here and again after
        // super.
        sidebar.render(ctx, mouseX, mouseY);
        // Draws the registered children, which are the entry list and the Done button.
        super.method_25394(ctx, mouseX, mouseY, delta);
        // Repaints the header band exactly as before, covering anything the children drew over it.
        ctx.method_25294(px, py, px + pw, py + HEADER_H, UITheme.HEADER_BG);
        ctx.method_25294(px, py + HEADER_H - 1, px + pw, py + HEADER_H, UITheme.BORDER);
        textY = py + (HEADER_H - field_22793.field_2000) / 2;
        tx = px + 10;
        ctx.method_27535(field_22793, class_2561.method_43470("OPMOD"), tx, textY, UITheme.ACCENT);
        tx += field_22793.method_1727("OPMOD");
        ctx.method_27535(field_22793, class_2561.method_43470("  ·  "), tx, textY, UITheme.TEXT_MUTED);
        tx += field_22793.method_1727("  ·  ");
        ctx.method_27535(field_22793, class_2561.method_43471("opmod.config.title.sub"), tx, textY, UITheme.TEXT_SECONDARY);
        ctx.method_27534(field_22793, class_2561.method_43470("×"),
            closeBtnX + CLOSE_W / 2, closeBtnY + (CLOSE_H - field_22793.field_2000) / 2,
            hoverClose ? 0xFFFF5555 : UITheme.TEXT_MUTED);
        // Repaints the subheader band and its label after the children draw.
        ctx.method_25294(px, subY, px + SIDEBAR_W, subY + SUBHEADER_H, UITheme.SUBHEADER_BG);
        ctx.method_25294(px + SIDEBAR_W, subY, px + pw, subY + SUBHEADER_H,  UITheme.SUBHEADER_BG);
        ctx.method_25294(px, subY + SUBHEADER_H - 1, px + pw, subY + SUBHEADER_H, UITheme.BORDER);
        if (!activeCategoryLabel.isEmpty()) {
            ctx.method_25294(contentX,     subY + 4,           contentX + 2, subY + SUBHEADER_H - 4, 0xFF7B5BFF);
            ctx.method_25294(contentX + 2, subY + 4,           contentX + 3, subY + SUBHEADER_H - 4, 0x557B5BFF);
            ctx.method_27535(field_22793, class_2561.method_43470(activeCategoryLabel),
                contentX + 8, subY + (SUBHEADER_H - field_22793.field_2000) / 2, UITheme.TEXT);
        }
        // Repaints the footer; this covers the Done button drawn by super, so it is drawn again
        // below.
        ctx.method_25294(px, footerY,     px + pw, py + ph,  0xFF16161C);
        ctx.method_25294(px, footerY,     px + pw, footerY + 1, UITheme.BORDER);
        ctx.method_25294(px, footerY + 1, px + pw, footerY + 2, 0x0FFFFFFF);
        if (footerDoneButton != null) {
            footerDoneButton.method_25394(ctx, mouseX, mouseY, delta);
        }
        // Drawn again so the sidebar stays above the children.
        sidebar.render(ctx, mouseX, mouseY);
        // Four 1 px strips redraw the outline without overwriting the panel's interior.
        ctx.method_25294(px - 1, py - 1, px + pw + 1, py,          UITheme.BORDER);
        ctx.method_25294(px - 1, py + ph, px + pw + 1, py + ph + 1, UITheme.BORDER);
        ctx.method_25294(px - 1, py,      px,           py + ph,    UITheme.BORDER);
        ctx.method_25294(px + pw, py,     px + pw + 1,  py + ph,    UITheme.BORDER);

        // Overlays go last so an open dropdown list appears above every other layer.
        if (jobTrackerDropdown != null) jobTrackerDropdown.renderOverlay(ctx, mouseX, mouseY);
        if (inventoryDisplayDropdown != null) inventoryDisplayDropdown.renderOverlay(ctx, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Reads the mouse position and button from the click object.
        double mx = click.comp_4798(), my = click.comp_4799();
        int btn = click.method_74245();

        // Handle open dropdown clicks first
        if (jobTrackerDropdown != null && jobTrackerDropdown.isOpen()
                && jobTrackerDropdown.mouseClickedOverlay(mx, my, btn)) return true;
        // The jobtracker dropdown is checked first, then the inventory one; only an open dropdown
        // is asked, and a true result consumes the click.
        if (inventoryDisplayDropdown != null && inventoryDisplayDropdown.isOpen()
                && inventoryDisplayDropdown.mouseClickedOverlay(mx, my, btn)) return true;

        // Left button (0) on the × closes the screen, using the hover state from the last render.
        if (btn == 0 && hoverClose) { method_25419(); return true; }

        // A click outside the panel returns false without reaching the children.
        if (mx < px || mx > px + pw || my < py || my > py + ph) return false;
        // The sidebar gets clicks before the list, since it is not a registered child.
        if (sidebar.mouseClicked(mx, my, btn)) return true;

        // The superclass dispatches to the registered children, the list and the Done button.
        return super.method_25402(click, doubled);
    }

    /**
     * Closing switches back to the stored parent screen.
     */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /**
     * A flat button with two looks: a violet primary style, and a neutral style built from UITheme
     * colours.
     */
    @Environment(EnvType.CLIENT)
    private static class FlatButton extends class_4185 {
        private final boolean primary;

        FlatButton(int x, int y, int w, int h, class_5250 label,
                   class_4185.class_4241 action, boolean primary) {
            super(x, y, w, h, label, action, field_40754);
            this.primary = primary;
        }

        /**
         * Plain factory that forwards every argument to the constructor.
         */
        static FlatButton of(int x, int y, int w, int h, class_5250 label,
                         class_4185.class_4241 action, boolean primary) {
            return new FlatButton(x, y, w, h, label, action, primary);
        }

        /**
         * Draws the button from its current bounds and hover state each frame.
         */
        protected void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
            boolean hov = method_25405(mouseX, mouseY);
            int x = method_46426(), y = method_46427();
            int w = method_25368(),  h = method_25364();

            if (primary) {
                if (hov) {
                    // On hover, three nested translucent rectangles of rising opacity form a glow
                    // up to 3 px outside the button.
                    ctx.method_25294(x - 3, y - 3, x + w + 3, y + h + 3, 0x187B5BFF);
                    ctx.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, 0x337B5BFF);
                    ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0x557B5BFF);
                }
                int borderCol = hov ? 0xFF9B6FFF : 0xFF6A3FCC;
                // A 1 px border drawn outside the button bounds, brighter while hovered.
                ctx.method_25294(x - 1, y - 1, x + w + 1, y,     borderCol);
                ctx.method_25294(x - 1, y + h, x + w + 1, y + h + 1, borderCol);
                ctx.method_25294(x - 1, y,     x,          y + h,    borderCol);
                ctx.method_25294(x + w, y,     x + w + 1,  y + h,    borderCol);
                // Two fills split at h / 2 fake a gradient; e.g. h 18 gives two 9 px halves.
                int bgTop = hov ? 0xFF6A3FDD : 0xFF4A28AA;
                int bgBot = hov ? 0xFF4E2DBB : 0xFF311A7A;
                ctx.method_25294(x, y,         x + w, y + h / 2, bgTop);
                ctx.method_25294(x, y + h / 2, x + w, y + h,     bgBot);
                // A light top line and a dark bottom line give a bevel.
                ctx.method_25294(x, y,         x + w, y + 1,      0x44FFFFFF);
                ctx.method_25294(x, y + h - 1, x + w, y + h,      0x22000000);
                // Centres the label vertically as (h - 8) / 2; e.g. h 18 gives 5.
                ctx.method_27534(class_310.method_1551().field_1772, method_25369(),
                    x + w / 2, y + (h - 8) / 2,
                    hov ? 0xFFFFFFFF : 0xFFDDC8FF);
            } else {
                // The secondary style draws its border inside the bounds, unlike the primary
                // style.
                int bg     = hov ? UITheme.HOVER : UITheme.SURFACE_HIGH;
                int border = hov ? UITheme.BORDER_LIGHT : UITheme.BORDER;
                int fg     = hov ? UITheme.TEXT : UITheme.TEXT_SECONDARY;
                ctx.method_25294(x,         y,         x + w,     y + h,     bg);
                ctx.method_25294(x,         y,         x + w,     y + 1,     border);
                ctx.method_25294(x,         y + h - 1, x + w,     y + h,     border);
                ctx.method_25294(x,         y,         x + 1,     y + h,     border);
                ctx.method_25294(x + w - 1, y,         x + w,     y + h,     border);
                ctx.method_27534(class_310.method_1551().field_1772, method_25369(),
                    x + w / 2, y + (h - 8) / 2, fg);
            }
        }
    }
}
