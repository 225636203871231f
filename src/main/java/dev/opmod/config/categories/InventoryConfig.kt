/*
 * Declares the inventory settings tree that MoulConfig reads by reflection to build its editor and
 * that Gson saves. Boolean options fall into three collapsible accordions, joined by matching ids,
 * and the nested config objects show up as sub-categories. Only fields marked with Expose hold
 * saved user choices. The accordion toggles are transient screen state. Every field is a public
 * JVM field, so the reflective readers reach it directly.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import dev.opmod.config.categories.inventory.InventoryButtonsConfig
import dev.opmod.config.categories.inventory.InventoryDisplayConfig
import dev.opmod.config.categories.inventory.InventoryWarningConfig
import dev.opmod.config.categories.inventory.ItemDatenbankConfig

import io.github.notenoughupdates.moulconfig.annotations.Category
import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class InventoryConfig {
    /**
     * Accordion header with id 3: the options below tagged with ConfigAccordionId 3 fold under it.
     * Transient keeps this open flag out of the saved file, so it starts as false (collapsed) on
     * every load.
     */
    @ConfigOption(name = "Auto Komprimierer", desc = "Einstellungen für den Auto Komprimierer")
    @ConfigEditorAccordion(id = 3)
    @Transient
    @JvmField var autoCompressorAccordion = false

    /**
     * The § sequences in desc are Minecraft colour codes: §e turns the highlighted words yellow
     * and §7 switches back to grey.
     */
    @Expose
    @ConfigOption(name = "Inhaltsvorschau anzeigen", desc = "Zeigt die §eVorschau §7des Auto Komprimierers an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 3)
    @JvmField var autoCompressorShowPreview = true

    @Expose
    @ConfigOption(name = "Amboss-Sound deaktivieren", desc = "Unterdrückt den §eAmboss-Sound§7 des Autokomprimierers")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 3)
    @JvmField var muteAutoCompressorSound = false

    /**
     * Accordion ids only have to match their members and need not run in order, so this header
     * uses 1 although it comes after the one with 3.
     */
    @ConfigOption(name = "Talismanrucksack", desc = "Einstellungen für den Ability Backpack")
    @ConfigEditorAccordion(id = 1)
    @Transient
    @JvmField var abilityBackpackAccordion = false

    @Expose
    @ConfigOption(name = "Freigeschaltete Slots anzeigen", desc = "Zeigt die §eSlot-Anzahl §7des Talismanrucksacks an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField var abilityBackpackShowSlots = true

    @Expose
    @ConfigOption(name = "Inhaltsvorschau anzeigen", desc = "Zeigt die §eInhalte §7des Talismanrucksacks an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField var abilityBackpackShowPreview = true

    @ConfigOption(name = "Item Filter", desc = "Einstellungen für den Inventar Filter")
    @ConfigEditorAccordion(id = 2)
    @Transient
    @JvmField var itemFilterAccordion = false

    @Expose
    @ConfigOption(name = "Freigeschaltete Slots anzeigen", desc = "Zeigt die §eSlot-Anzahl §7des Inventar Filters an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 2)
    @JvmField var itemFilterShowSlots = true

    @Expose
    @ConfigOption(name = "Inhaltsvorschau anzeigen", desc = "Zeigt die §eInhalte §7des Inventar Filters an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 2)
    @JvmField var itemFilterShowPreview = true

    /**
     * Because this holds an object and not a flag, it becomes a sub-category, and Expose makes
     * Gson save and restore the whole nested object.
     */
    @Expose
    @Category(name = "Item Datenbank", desc = "Einstellungen für die OP-Item Datenbank & REI Integration")
    @JvmField
    var itemDatenbank = ItemDatenbankConfig()

    @Expose
    @ConfigOption(name = "Rarity Highlight", desc = "Hinterlegt Items mit der passenden Farbe ihrer Kistenseltenheit")
    @ConfigEditorBoolean
    @JvmField var itemRarityHighlight = true

    @Expose
    @Category(name = "Buttons", desc = "Shortcut Buttons im Inventar")
    @JvmField
    var buttons = InventoryButtonsConfig()

    @Expose
    @Category(name = "Info Anzeige", desc = "Informationen im Inventar")
    @JvmField
    var display = InventoryDisplayConfig()

    @Expose
    @Category(name = "Inventar Warnung", desc = "Einstellungen für die Warnung")
    @JvmField
    var warning = InventoryWarningConfig()
}
