/*
 * Immutable packed colour ints and integer sizes that KuiRoot passes to every widget's render. As
 * a data class, a variant can be made with copy and assigned to KuiRoot.theme.
 */
package dev.opmod.ui.framework

import dev.opmod.utils.uirender.UiColor

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/** Palette e dimensões base. */
@Environment(EnvType.CLIENT)
data class KuiTheme(
    val panelBg: Int,
    val panelBorder: Int,
    val buttonBg: Int,
    val buttonHover: Int,
    val buttonDisabled: Int,
    val textPrimary: Int,
    val textMuted: Int,
    val accent: Int,
    val cornerRadius: Int,
    val smallRadius: Int,
    val padding: Int,
    val sliderTrack: Int,
    val sliderThumb: Int,
    val checkboxOn: Int,
    val checkboxOff: Int,
) {
    companion object {
        /**
         * KuiRoot's initial theme. argb takes alpha first, so panelBg has alpha 220 and
         * buttonDisabled has 120. This makes the disabled button fill more translucent than
         * buttonBg at 240 or buttonHover at 255.
         */
        val DEFAULT = KuiTheme(
            panelBg = UiColor.argb(220, 24, 24, 28),
            panelBorder = UiColor.rgb(55, 55, 62),
            buttonBg = UiColor.argb(240, 40, 40, 48),
            buttonHover = UiColor.argb(255, 52, 52, 62),
            buttonDisabled = UiColor.argb(120, 40, 40, 45),
            textPrimary = UiColor.rgb(245, 245, 245),
            textMuted = UiColor.rgb(160, 160, 170),
            accent = UiColor.rgb(120, 200, 255),
            cornerRadius = 12,
            smallRadius = 8,
            padding = 10,
            sliderTrack = UiColor.argb(200, 30, 30, 36),
            sliderThumb = UiColor.rgb(230, 230, 240),
            checkboxOn = UiColor.rgb(100, 200, 130),
            checkboxOff = UiColor.rgb(70, 70, 78),
        )
    }
}
