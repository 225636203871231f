/*
 * Lets the player move the HUD by dragging it on a dimmed screen, polling the left mouse button
 * through GLFW on every render call. A press inside the HUD rectangle starts a drag. Each frame of
 * the drag moves the position, snaps it to DOCK_MARGIN from any edge within SNAP_DISTANCE, clamps
 * it inside field_22789 by field_22790, and hands it to HUDOverlay as a preview. Releasing,
 * idling, or closing with Escape or the editor keybind writes the position to the config and
 * HUDOverlay and saves. method_25426 must run before rendering because it sets client and window.
 */
package dev.opmod.ui.screens;

import dev.opmod.config.ConfigManager;
import dev.opmod.keybinds.Keybinds;
import dev.opmod.ui.HUDOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class UIEditorScreen extends class_437 {
    private class_310 client;
    private long window;
    private boolean dragging = false;
    private boolean leftDown = false;
    private boolean prevLeftDown = false;
    private int dragOffsetX;
    private int dragOffsetY;
    private boolean snapped = false;
    private int hudX = ConfigManager.get().jobTracker.hudX;
    private int hudY = ConfigManager.get().jobTracker.hudY;

    private static final int SNAP_DISTANCE = 20;
    private static final int DOCK_MARGIN = 8;

    public UIEditorScreen() {
        super(class_2561.method_43470("UI Editor"));
    }

    @Override
    protected void method_25426() {
        client = class_310.method_1551();
        window = client.method_22683().method_4490();
    }

    @Override
    public boolean method_25421() {
        return true;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        leftDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

        // The drag starts only when the button goes down this frame and was up the frame before.
        // The offset keeps the grab point fixed: with the mouse at (110,50) and the HUD at
        // (100,40), the offset is (10,10).
        if (leftDown && !prevLeftDown && isInsideHud(mouseX, mouseY)) {
            dragging = true;
            dragOffsetX = mouseX - hudX;
            dragOffsetY = mouseY - hudY;
        }

        if (!leftDown && prevLeftDown) {
            if (dragging) {
                persistPosition();
            }
            dragging = false;
            snapped = false;
        }

        if (dragging) {
            hudX = mouseX - dragOffsetX;
            hudY = mouseY - dragOffsetY;

            snapped = false;
            // With hudX at 15, the value is within 20, so hudX becomes 8. If field_22789 were 400
            // and HUD_WIDTH 100, a hudX of 285 leaves a gap of 15 on the right, which snaps to
            // 292.
            if (Math.abs(hudX) <= SNAP_DISTANCE) {
                hudX = DOCK_MARGIN;
                snapped = true;
            } else if (Math.abs(this.field_22789 - (hudX + HUDOverlay.HUD_WIDTH)) <= SNAP_DISTANCE) {
                hudX = this.field_22789 - HUDOverlay.HUD_WIDTH - DOCK_MARGIN;
                snapped = true;
            }

            if (Math.abs(hudY) <= SNAP_DISTANCE) {
                hudY = DOCK_MARGIN;
                snapped = true;
            } else if (Math.abs(this.field_22790 - (hudY + HUDOverlay.HUD_HEIGHT)) <= SNAP_DISTANCE) {
                hudY = this.field_22790 - HUDOverlay.HUD_HEIGHT - DOCK_MARGIN;
                snapped = true;
            }

            // The clamp runs after snapping, so snapped values stay in range too. When the HUD is
            // larger than the bounds, the result is 0.
            hudX = clamp(hudX, 0, this.field_22789 - HUDOverlay.HUD_WIDTH);
            hudY = clamp(hudY, 0, this.field_22790 - HUDOverlay.HUD_HEIGHT);

            HUDOverlay.setPreviewPosition(hudX, hudY);
        } else {
            HUDOverlay.clearPreviewPosition();
            persistPosition();
        }

        // This must run after both edge checks, or press and release would never be detected.
        prevLeftDown = leftDown;

        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);

        class_327 tr = client.field_1772;
        ctx.method_27535(tr, class_2561.method_43470("UI Editor aktiv - ESC zum Schließen").method_27692(class_124.field_1065),
                this.field_22789 / 2 - 90, 20, 0xFFFFFFFF);

        super.method_25394(ctx, mouseX, mouseY, delta);
        HUDOverlay.renderHUD(ctx, client.method_61966());
    }

    @Override
    public boolean method_25404(class_11908 key) {
        // Either key saves before the screen closes, so a drag still in progress is kept.
        if (key.comp_4795() == GLFW.GLFW_KEY_ESCAPE || key.comp_4795() == Keybinds.uiEditorKey.method_1429().method_1444()) {
            persistPosition();
            client.method_1507(null);
            return true;
        }
        return super.method_25404(key);
    }

    private void persistPosition() {
        ConfigManager.get().jobTracker.hudX = hudX;
        ConfigManager.get().jobTracker.hudY = hudY;
        HUDOverlay.x = hudX;
        HUDOverlay.y = hudY;
        ConfigManager.save();
    }

    /**
     * The bounds are inclusive on all four sides.
     */
    private boolean isInsideHud(double mx, double my) {
        return mx >= hudX && mx <= hudX + HUDOverlay.HUD_WIDTH &&
               my >= hudY && my <= hudY + HUDOverlay.HUD_HEIGHT;
    }

    private int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
