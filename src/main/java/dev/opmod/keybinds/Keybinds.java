/*
 * Registers two key bindings in the mod's own category and polls them at the end of every client
 * tick, opening the matching screen when a press is reported. init must run once at startup, as
 * OPMODClient does, before the tick handler reads the static fields it fills in.
 */
package dev.opmod.keybinds;

import dev.opmod.config.ConfigScreen;
import dev.opmod.ui.screens.UIEditorScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Tasten zum Öffnen des UI-Editors (U) und des Config-Screens (O), in der Kategorie
 * {@code key.categories.opmod}. Im UI-Editor schließt dieselbe Taste den Editor wieder.
 */
@Environment(EnvType.CLIENT)
public final class Keybinds {

    public static class_304 uiEditorKey;
    public static class_304 configKey;

    private Keybinds() {}

    public static void init() {
        // Both bindings below share this category, so they are listed together in the controls
        // screen.
        class_304.class_11900 category =
                class_304.class_11900.method_74698(class_2960.method_60654("key.categories.opmod"));

        uiEditorKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.ui_editor", class_3675.class_307.field_1668, GLFW.GLFW_KEY_U, category));
        configKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmod.config", class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, category));

        // The while loops run once for each press the binding reports in a tick. Each pass opens a
        // new screen, which replaces the one opened before it.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (uiEditorKey.method_1436()) {
                client.method_1507(new UIEditorScreen());
            }
            while (configKey.method_1436()) {
                // The screen that is open when the key is pressed becomes the config screen's
                // parent. ConfigTest shows that Done and close return to it, for example to an
                // open chat screen.
                client.method_1507(new ConfigScreen(client.field_1755));
            }
        });
    }
}
