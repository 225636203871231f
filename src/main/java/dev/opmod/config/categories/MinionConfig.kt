/*
 * Holds two client-only switches for minion features, both on by default; Expose lets Gson save
 * them, and ConfigEditorBoolean shows each one as a toggle in the config screen.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class MinionConfig {
    @Expose
    @ConfigOption(
        name = "Minion Benachrichtigung",
        desc = "Zeigt eine Chat-Nachricht wenn ein Minion fertig ist"
    )
    /**
     * JvmField exposes this as a public field, so the editor can change it without going through a
     * getter or setter.
     */
    @ConfigEditorBoolean
    @JvmField var minionNotifications = true

    @Expose
    @ConfigOption(
        name = "Minion Status Overlay",
        desc = "Färbt Minions im Menü nach ihrem Status ein (Grün/Gelb/Rot)"
    )
    @ConfigEditorBoolean
    @JvmField var minionStatusOverlay = true
}
