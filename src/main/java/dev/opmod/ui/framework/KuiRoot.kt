/*
 * Owns the top widget and theme, lays out and draws the tree each frame, and dispatches mouse
 * input. Presses go to the deepest widget under the pointer. A widget that consumes a press
 * captures drags and the release until mouseUp clears it. Scrolls bubble from the hit widget up
 * through its parents.
 */
package dev.opmod.ui.framework

import dev.opmod.utils.uirender.UiFrame
import dev.opmod.utils.uirender.UiRenderScope

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
class KuiRoot(
    var theme: KuiTheme = KuiTheme.DEFAULT,
    var content: KuiWidget? = null,
) {
    /**
     * Set only by a consumed mouseDown and cleared only by mouseUp. While it is set, presses and
     * drags skip hit testing.
     */
    private var capture: KuiWidget? = null

    fun render(draw: class_332, mouseX: Int, mouseY: Int, delta: Float, viewport: UiFrame) {
        val root = content ?: return
        // Layout runs before every draw, so frames follow viewport size changes. Hit tests between
        // frames use the frames from the last render.
        root.layout(viewport)
        val screenW = viewport.width
        val screenH = viewport.height
        val mc = class_310.method_1551()
        val scope = UiRenderScope(draw, mc.field_1772, mc, mouseX, mouseY, delta, screenW, screenH)
        root.render(scope, theme)
    }

    fun mouseDown(mx: Int, my: Int, button: Int): Boolean {
        // While captured, another press, for example a second button, goes to the captured widget
        // wherever the pointer is.
        if (capture != null) return capture!!.mouseDown(mx, my, button)
        val root = content ?: return false
        val target = root.hitTarget(mx, my) ?: return false
        val consumed = target.mouseDown(mx, my, button)
        // The widget that consumed the press keeps receiving drag/up events.
        if (consumed) capture = target
        return consumed
    }

    fun mouseDrag(mx: Int, my: Int, button: Int): Boolean {
        // Drags with no captured widget are not delivered to any widget.
        val c = capture ?: return false
        return c.mouseDrag(mx, my, button)
    }

    fun mouseUp(mx: Int, my: Int, button: Int): Boolean {
        val c = capture
        if (c != null) {
            val ok = c.mouseUp(mx, my, button)
            // Capture is released even when the widget returns false for the release.
            capture = null
            return ok
        }
        val root = content ?: return false
        // A release with no capture goes to whatever widget is under the pointer.
        val target = root.hitTarget(mx, my) ?: return false
        return target.mouseUp(mx, my, button)
    }

    fun mouseScroll(mx: Int, my: Int, horizontalAmount: Double, verticalAmount: Double): Boolean {
        val root = content ?: return false
        val target = root.hitTarget(mx, my) ?: return false
        // Bubble the scroll up the parent chain until someone handles it.
        var w: KuiWidget? = target
        while (w != null) {
            if (w.mouseScroll(mx, my, horizontalAmount, verticalAmount)) return true
            w = w.parent
        }
        return false
    }
}
