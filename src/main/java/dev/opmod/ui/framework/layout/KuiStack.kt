package dev.opmod.ui.framework.layout

import dev.opmod.ui.framework.KuiParentWidget
import dev.opmod.utils.uirender.UiFrame
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * 堆叠容器：所有子项共用同一矩形（用于背景 + 内容叠加）。
 *
 * Stack container: all children share the parent's full frame for overlay rendering.
 */
@Environment(EnvType.CLIENT)
class KuiStack : KuiParentWidget() {
    override fun layout(parent: UiFrame) {
        setFrame(parent)
        // Each visible child gets the identical parent frame. Hidden children are not laid out.
        for (c in children) if (c.visible) c.layout(parent)
    }
}
