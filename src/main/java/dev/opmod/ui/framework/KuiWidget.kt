package dev.opmod.ui.framework

import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/** Nó da árvore KUI: layout em [layout], render com [render]. */
@Environment(EnvType.CLIENT)
abstract class KuiWidget {
    var frame: UiFrame = UiFrame(0, 0, 0, 0)
    var visible: Boolean = true
    var enabled: Boolean = true
    var parent: KuiParentWidget? = null
        /**
         * Only this module can reassign it, and KuiParentWidget.add and clearChildren keep it in
         * sync with the child lists.
         */
        internal set

    abstract fun layout(parent: UiFrame)

    /** Called by layouts and widgets; named apart on the JVM from the [frame] property's setter. */
    @JvmName("assignFrame")
    fun setFrame(frame: UiFrame) { this.frame = frame }

    open fun measureHeight(forWidth: Int): Int =
        (class_310.method_1551().field_1772.field_2000 + 6).coerceAtLeast(1)

    open fun render(scope: UiRenderScope, theme: KuiTheme) {}

    open fun hitTarget(x: Int, y: Int): KuiWidget? =
        if (visible && frame.contains(x, y)) this else null

    open fun mouseDown(x: Int, y: Int, button: Int): Boolean = false
    open fun mouseUp(x: Int, y: Int, button: Int): Boolean = false
    open fun mouseDrag(x: Int, y: Int, button: Int): Boolean = false
    open fun mouseScroll(x: Int, y: Int, horizontalAmount: Double, verticalAmount: Double): Boolean = false
}
