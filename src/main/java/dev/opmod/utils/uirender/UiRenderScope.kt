package dev.opmod.utils.uirender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * Immediate-mode context for [UiDrawable.draw]. Does not perform state updates — use only for painting.
 */
@Environment(EnvType.CLIENT)
class UiRenderScope(
    val drawContext: class_332,
    val textRenderer: class_327,
    val client: class_310,
    val mouseX: Int,
    val mouseY: Int,
    val delta: Float,
    /** Scaled viewport width (GUI coordinates). */
    val viewportWidth: Int,
    val viewportHeight: Int
)

/**
 * Runs [block] with a [UiRenderScope] built from this draw context and [client];
 * the viewport size defaults to the client's scaled window size.
 */
@Environment(EnvType.CLIENT)
inline fun class_332.uiRender(
    mouseX: Int,
    mouseY: Int,
    delta: Float,
    client: class_310 = class_310.method_1551(),
    viewportWidth: Int = client.method_22683().method_4486(),
    viewportHeight: Int = client.method_22683().method_4502(),
    block: UiRenderScope.() -> Unit
) {
    /**
     * Read from the given client, so a custom client also supplies its own text renderer.
     */
    val textRenderer = client.field_1772
    val scope = UiRenderScope(
        this,
        textRenderer,
        client,
        mouseX,
        mouseY,
        delta,
        viewportWidth,
        viewportHeight
    )
    /**
     * The viewport defaults are computed from the client argument, and because the function is
     * inline, block may return from the caller.
     */
    block(scope)
}
