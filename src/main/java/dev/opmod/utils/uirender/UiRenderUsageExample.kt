/*
 * Builds a demo panel each time it is called. Two drawing callbacks are added to a UiLayer, and a
 * UiRenderScope is filled from the live client's window size, its text renderer and the given
 * mouse position and delta. A dark backdrop is painted first, then the layer draws. The callbacks
 * read the mouse from the scope rather than from this function's parameters.
 */
@file:Environment(EnvType.CLIENT)

package dev.opmod.utils.uirender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

fun samplePanel(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
    // The panel starts at (40, 40) and is 220×100; the backdrop below grows it by 4 on each side,
    // to (36, 36) with size 228×108.
    val panel = UiFrame(40, 40, 220, 100)
    val headerHeight = 22

    val layer = UiLayer().apply {
        add { s ->
            val (header, body) = panel.splitVertical(headerHeight)
            s.drawContext.fillRoundedRect(header, radius = 10, color = UiColor.argb(240, 30, 30, 36))
            s.drawContext.fillRoundedRect(body, radius = 10, color = UiColor.argb(220, 22, 22, 28))
            s.drawContext.drawOutline(body.inset(1), UiColor.rgb(60, 60, 68), 1)
            s.drawTextCenteredIn(header, "OPMOD", UiColor.rgb(245, 245, 245), shadow = true)

            val frame = body.inset(8)
            val title = class_2561.method_43470("uiRender + UiLayer")
            s.drawTextCenteredIn(frame, title, UiColor.rgb(180, 180, 190), shadow = false)
        }

        add { s ->
            val badge = panel.cell(2, 0, 48, 14, 6)
            // Hover is tested against the scope's mouse position on every call, so the badge color
            // changes on the first frame the cursor is inside it.
            if (badge.contains(s.mouseX, s.mouseY)) {
                s.drawContext.fillRect(badge, UiColor.withAlpha(UiColor.rgb(100, 200, 120), 200))
            } else {
                s.drawContext.fillRect(badge, UiColor.withAlpha(UiColor.rgb(60, 90, 70), 180))
            }
            // The label sits 4 pixels right of and 3 pixels below the badge's corner, and is drawn
            // after the fill so it stays visible.
            s.drawText("Hover me", badge.x + 4, badge.y + 3, UiColor.rgb(230, 230, 230))
        }
    }

    val client = class_310.method_1551()
    val viewportWidth = client.method_22683().method_4486()
    val viewportHeight = client.method_22683().method_4502()
    val textRenderer = client.field_1772
    val scope = UiRenderScope(
        drawContext = context,
        textRenderer = textRenderer,
        client = client,
        mouseX = mouseX,
        mouseY = mouseY,
        delta = delta,
        viewportWidth = viewportWidth,
        viewportHeight = viewportHeight,
    )

    // This is drawn before layer.drawAll so that the layer's content paints over this mostly
    // transparent border.
    scope.drawContext.fillRoundedRect(panel.x - 4, panel.y - 4, panel.width + 8, panel.height + 8, radius = 14, color = UiColor.argb(90, 0, 0, 0))
    layer.drawAll(scope)
}
