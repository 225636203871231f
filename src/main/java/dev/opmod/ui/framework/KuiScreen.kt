/*
 * Base screen that hosts a KuiRoot. Subclasses build their tree in buildKui, which method_25426
 * installs as the root content. Each input override converts coordinates to Int and asks the root
 * first, and calls the superclass only when the root returns false.
 */
package dev.opmod.ui.framework

import dev.opmod.utils.uirender.UiFrame

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
abstract class KuiScreen(title: class_2561) : class_437(title) {
    protected val kuiRoot = KuiRoot()

    protected abstract fun buildKui(): KuiWidget

    override fun method_25426() {
        super.method_25426()
        // The tree is rebuilt every time method_25426 runs, replacing the previous widgets and any
        // state they held.
        kuiRoot.content = buildKui()
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(context, mouseX, mouseY, delta)
        // The viewport spans from 0,0 to field_22789 by field_22790, so layout follows the current
        // screen size.
        kuiRoot.render(context, mouseX, mouseY, delta, UiFrame(0, 0, field_22789, field_22790))
        // Called after the tree is drawn, so anything the superclass draws appears over it.
        super.method_25394(context, mouseX, mouseY, delta)
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        // toInt truncates toward zero, so 12.7 becomes 12.
        val mx = click.comp_4798().toInt()
        val my = click.comp_4799().toInt()
        if (kuiRoot.mouseDown(mx, my, click.method_74245())) return true
        // The doubled flag is passed only to the superclass, never to KuiRoot.
        return super.method_25402(click, doubled)
    }

    override fun method_25406(click: class_11909): Boolean {
        val mx = click.comp_4798().toInt()
        val my = click.comp_4799().toInt()
        if (kuiRoot.mouseUp(mx, my, click.method_74245())) return true
        return super.method_25406(click)
    }

    override fun method_25403(click: class_11909, deltaX: Double, deltaY: Double): Boolean {
        val mx = click.comp_4798().toInt()
        val my = click.comp_4799().toInt()
        if (kuiRoot.mouseDrag(mx, my, click.method_74245())) return true
        return super.method_25403(click, deltaX, deltaY)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        if (kuiRoot.mouseScroll(mouseX.toInt(), mouseY.toInt(), horizontalAmount, verticalAmount)) return true
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)
    }
}
