package dev.opmod.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessor-Mixin für die {@link class_465}-Klasse (Container-Bildschirm).
 * <p>
 * Ermöglicht Zugriff auf die Methode {@code getSlotAt(double, double)}, die den Slot unter einer
 * Bildschirmposition liefert.
 *
 * @see class_465
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {

    /**
     * Invokerzugriff auf {@code getSlotAt(double, double)}.
     *
     * @param x X-Koordinate auf dem Bildschirm
     * @param y Y-Koordinate auf dem Bildschirm
     * @return der Slot an dieser Position oder {@code null}
     */
    @Invoker("getSlotAt")
    class_1735 invokeGetSlotAt(double x, double y);
}
