package dev.opmod.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Mixin für {@link class_433}, also den Spielmenü-Bildschirm (Pause-Menü).
 *
 * <p>Diese Klasse hat derzeit keine injizierten Methoden.</p>
 *
 * @see class_433
 * @see class_437
 */
@Environment(EnvType.CLIENT)
@Mixin(class_433.class)
public abstract class GameMenuScreenMixin extends class_437 {

    /**
     * Notwendiger Konstruktor für Mixin-Klassen, die von {@link class_437} erben.
     *
     * @param title Titel des Bildschirms
     */
    protected GameMenuScreenMixin(class_2561 title) {
        // Mixin classes that extend the target's superclass need a constructor matching it to
        // compile. It is never run, because the mixin is merged into class_433.
        super(title);
    }
}
