/*
 * Draws an item stack inside a screen rectangle in one of two ways. It is either a flat item
 * scaled to the requested size, or a stack placed in the field_6169 slot of a shared class_1531
 * entity whose render state is posed with a fixed rotation. A client world must be loaded;
 * otherwise nothing is drawn. The entity is created lazily and reused across calls.
 */
package dev.opmod.wardrobe

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1531
import net.minecraft.class_1799
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_638
import org.joml.Quaternionf
import org.joml.Vector3f

@Environment(EnvType.CLIENT)
object Block3DRenderer {
    private const val MAX_ANGLE_Y = 35f
    private const val MAX_ANGLE_X = 20f
    private const val TILT_RANGE = 180f
    /**
     * These are fixed pose angles in degrees, applied after a 180° turn about Z. They are
     * converted to radians where the rotation is built.
     */
    private const val BASE_X_DEG = -27.0
    private const val BASE_Y_DEG = 135.0

    /**
     * A single entity is shared by all calls. It is built again when the world changes, so it
     * never keeps a world that was left.
     */
    private var cachedEntity: class_1531? = null
    /**
     * The world is compared by reference, so any new world object forces a fresh entity.
     */
    private var cachedWorld: class_638? = null

    fun render(
        context: class_332, x1: Int, y1: Int, x2: Int, y2: Int,
        size: Float, stack: class_1799, mouseX: Float, mouseY: Float,
        mode: Block3DRenderMode = Block3DRenderMode.BLOCK
    ) {
        val client = class_310.method_1551()
        // With no world, no entity can be constructed, so the call returns without drawing.
        val world = client.field_1687 ?: return

        // --- INICIALIZACIÓN DE LA ENTIDAD ---
        if (cachedEntity == null || cachedWorld !== world) {
            cachedWorld = world
            cachedEntity = class_1531(class_1299.field_6131, world).apply {
                method_5648(true)
                method_6907(true)
                method_6913(false)
            }
        }
        val entity = cachedEntity ?: return

        entity.method_5673(class_1304.field_6169, stack)
        entity.method_36456(0f)
        entity.field_6241 = 0f
        entity.field_6283 = 0f
        entity.method_36457(0f)

        // This is the integer center of the rectangle: (10, 10, 51, 51) gives (30, 30).
        val centerX = (x1 + x2) / 2
        val centerY = (y1 + y2) / 2

        if (mode == Block3DRenderMode.FLAT_ITEM) {
            val matrices = context.method_51448()
            matrices.pushMatrix()
            matrices.translate(centerX.toFloat(), centerY.toFloat())

            // The item is drawn in a 16-unit square. Size 32 scales by 2, and drawing at (-8, -8)
            // keeps that square centered on the translated origin.
            val scaleFactor = size / 16.0f
            matrices.scale(scaleFactor, scaleFactor)
            context.method_51427(stack, -8, -8)

            // Popping restores the matrix, so the translate and scale do not carry over into later
            // drawing.
            matrices.popMatrix()
        } else {
            entity.method_5673(class_1304.field_6169, stack)
            entity.method_36456(0f)
            entity.field_6241 = 0f
            entity.field_6283 = 0f
            entity.method_36457(0f)

            val entityRenderer = client.method_1561().method_3953(entity)
            val state = entityRenderer.method_62425(entity, 1f)

            state.field_61820 = 0x00F000F0
            state.field_61823.clear()
            state.field_61821 = 0

            val baseRotation = Quaternionf()
                .rotateZ(Math.PI.toFloat())
                .rotateX(Math.toRadians(BASE_X_DEG).toFloat())
                .rotateY(Math.toRadians(BASE_Y_DEG).toFloat())

            // Rotating this offset with the same quaternion and then negating it gives a
            // translation that cancels where that point lands after rotation.
            val offset = Vector3f(0f, 1.75f, 0f)
            val rotatedOffset = offset.rotate(baseRotation, Vector3f())
            val translation = rotatedOffset.negate()
            // A size of 40 gives a model scale of 36.
            val scale = size * 0.9f

            val mouseRotation: Quaternionf? = null

            context.method_70856(
                state,
                scale,
                translation,
                baseRotation,
                mouseRotation,
                x1,
                y1,
                x2,
                y2
            )

            context.method_73199()
        }
    }
}
