/*
 * Builds a demo screen from KUI widgets: buildKui puts a label, a slider, a checkbox and a Close
 * button in a spaced column inside a padded panel. The slider and checkbox start from the volume
 * and option fields and write new values back through their onChange callbacks, so the values last
 * as long as this screen instance. Both method_25419 and the Close button pass the parent screen
 * to method_1507.
 */
package dev.opmod.ui.testscreens

import dev.opmod.ui.framework.KuiScreen
import dev.opmod.ui.framework.KuiWidget
import dev.opmod.ui.framework.layout.KuiColumn
import dev.opmod.ui.framework.layout.KuiPanel
import dev.opmod.ui.framework.widgets.KuiButton
import dev.opmod.ui.framework.widgets.KuiCheckbox
import dev.opmod.ui.framework.widgets.KuiLabel
import dev.opmod.ui.framework.widgets.KuiSlider

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class KuiDemoScreen(
    private val parent: class_437?
) : KuiScreen(class_2561.method_43470("KUI Demo")) {

    /**
     * Starting value for the slider and the store for its changes; 0.5f sits midway between the
     * slider's min 0f and max 1f.
     */
    private var volume = 0.5f
    private var option = false

    override fun method_25419() {
        // The ?. call skips the hand-off when field_22787 is null; a null parent is passed on as
        // it is.
        field_22787?.method_1507(parent)
    }

    override fun buildKui(): KuiWidget {
        val column = KuiColumn(spacing = 10).apply {
            add(KuiLabel(class_2561.method_43470("Kotlin UI (KUI)")))
            add(
                KuiSlider(
                    value = volume,
                    min = 0f,
                    max = 1f,
                    onChange = { volume = it }
                )
            )
            add(
                KuiCheckbox(
                    checked = option,
                    label = class_2561.method_43470("Enable feature"),
                    onChange = { option = it }
                )
            )
            // This reaches the client through class_310.method_1551() instead of field_22787; the
            // labelled this picks the screen's parent, since inside apply the receiver is the
            // column.
            add(
                KuiButton(
                    label = class_2561.method_43470("Close"),
                    onClick = { class_310.method_1551().method_1507(this@KuiDemoScreen.parent) }
                )
            )
        }
        // The panel adds 14 px of padding around the column, whose children are 10 px apart.
        return KuiPanel(column, padding = 14)
    }
}
