/*
 * Turns the opmod:font_pack resource pack on or off by editing the enabled pack id list and
 * reloading client resources. A static flag records the last state applied here, not read from the
 * pack manager, so repeated calls with the same value do nothing.
 */
package dev.opmod.misc;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;

/**
 * Enables or disables the mod's font resource pack.
 */
@Environment(EnvType.CLIENT)
public class FontManager {
    private static final String PACK_ID = "opmod:font_pack";
    private static boolean currentState = false;

    public static void apply(class_310 client, boolean enable) {
        if (client == null)
            return;
        // currentState starts false, so a first call with enable=false returns without touching
        // packs.
        if (enable == currentState)
            return;

        class_3283 rpm = client.method_1520();
        rpm.method_14445(); // Update available packs

        List<String> enabled = new ArrayList<>(rpm.method_14444().stream()
                .map(class_3288::method_14463)
                .toList());

        if (enable) {
            if (!enabled.contains(PACK_ID)) {
                enabled.add(PACK_ID);
            }
        } else {
            enabled.remove(PACK_ID);
        }

        rpm.method_14447(enabled);
        client.method_1521(); // Reload resources
        currentState = enable;
    }

    public static boolean isEnabled() {
        return currentState;
    }
}
