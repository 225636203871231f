package dev.opmod.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2583;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessor-Mixin für die {@link class_408}-Klasse (Chat-Bildschirm).
 * <p>
 * Ermöglicht Zugriff auf die Methode {@code getTextStyleAt(double, double)} zur
 * Bestimmung des Textstils an einer bestimmten Bildschirmposition innerhalb einer Chat-Nachricht.
 *
 * @see class_408
 */
@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public interface ChatScreenAccessor {

    /**
     * Invokerzugriff auf die Methode {@code getTextStyleAt(double, double)} im Chat-Bildschirm.
     * <p>
     * Liefert den Stil (z. B. Klickevent) des Textes an einer bestimmten Position auf dem Bildschirm.
     *
     * @param x X-Koordinate auf dem Bildschirm
     * @param y Y-Koordinate auf dem Bildschirm
     * @return der Stil an dieser Koordinate oder {@code null}, falls nicht vorhanden
     */
    @Invoker("getTextStyleAt")
    class_2583 invokeGetTextStyleAt(double x, double y);
}
