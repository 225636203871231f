package dev.opmod.mixin.client.waypoints;

import dev.opmod.features.waypoints.EasterEggManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin für den Client-seitigen Spielercontroller, der Angriffs-/Klickaktionen auf Blöcke verarbeitet.
 * <p>
 * Diese Mixin injiziert in die Methode {@code method_2910} (Block angreifen).
 * Sie sorgt dafür, dass bei jedem Angriff auf einen Block der
 * {@link EasterEggManager} informiert wird.
 *
 * @see EasterEggManager
 * @see class_636
 */
@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public class EasterEggClickMixin {

    /**
     * Injektion am Beginn der Methode {@code method_2910}, um den EasterEggManager zu benachrichtigen.
     *
     * @param pos       Die Position des angegriffenen Blocks
     * @param direction Die Richtung, in die der Angriff zeigt
     * @param cir       Callback-Rückgabewert (nicht genutzt)
     */
    @Inject(method = "method_2910", at = @At("HEAD"))
    private void opmod$onAttackBlock(class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        // This runs at HEAD on every block attack, before the controller decides whether the
        // attack goes ahead. The manager is therefore told even about attacks the method then
        // refuses. The return value is left untouched.
        EasterEggManager.INSTANCE.onBlockClicked(pos);
    }
}
