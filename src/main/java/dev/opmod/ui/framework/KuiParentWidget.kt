/*
 * Keeps an ordered list of child widgets and passes hit tests and rendering through it. Adding a
 * child sets the child's parent link, which KuiRoot follows to bubble scroll events upward, and
 * clearing removes that link.
 */
package dev.opmod.ui.framework

import dev.opmod.utils.uirender.UiRenderScope

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
abstract class KuiParentWidget : KuiWidget() {
    protected val children: MutableList<KuiWidget> = ArrayList()

    /**
     * Returns this so that several add calls can be chained.
     */
    fun add(child: KuiWidget): KuiParentWidget {
        child.parent = this
        children.add(child)
        return this
    }

    fun clearChildren() {
        // Parent links are reset first so that removed children no longer point back to this
        // container.
        for (c in children) c.parent = null
        children.clear()
    }

    /**
     * A point inside this frame that lands on no child returns null rather than this widget, so
     * empty container space never receives events.
     */
    override fun hitTarget(x: Int, y: Int): KuiWidget? {
        if (!visible || !frame.contains(x, y)) return null
        // Last added child is drawn on top, so it gets the hit first.
        for (i in children.indices.reversed()) {
            val hit = children[i].hitTarget(x, y)
            if (hit != null) return hit
        }
        return null
    }

    override fun render(scope: UiRenderScope, theme: KuiTheme) {
        if (!visible) return
        // Children draw in list order, so later children paint over earlier ones.
        for (child in children) {
            child.render(scope, theme)
        }
    }
}
