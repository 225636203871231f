package dev.opmod.mixin.client.MinionData;

import dev.opmod.dataCollect.minions.MinionDataExtractor;
import dev.opmod.mixin.client.HandledScreenAccessor;
import dev.opmod.utils.ServerDetector;

import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_465;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin für {@link class_465}, also den generischen Container-Bildschirm, um Linksklicks
 * auf Slots zu erkennen und Minion-bezogene Daten zu extrahieren.
 * <p>
 * Diese Mixin prüft, ob das aktuelle Menü das Minion-Menü ist, wertet die Lore des
 * geklickten Slots aus und speichert den Namen des angeklickten Minions, sofern die
 * Lore keinen Hinweis auf "arbeiten zu schicken" vermissen lässt.
 *
 * <p>Nur linke Mausklicks werden berücksichtigt.</p>
 *
 * @see class_465
 * @see class_1735
 * @see MinionDataExtractor
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class MinionClickMixin {

    /**
     * Wird vor der Verarbeitung eines Klicks im Container aufgerufen.
     * <p>
     * Prüft, ob der geklickte Slot einen Minion darstellt und ob dieser Minion
     * zur Arbeit geschickt werden kann. In diesem Fall wird der Minion-Name gespeichert.
     *
     * @param click   der Klick mit Mausposition und Mausbutton (nur links wird verarbeitet)
     * @param doubled ob es ein Doppelklick ist
     * @param cir     Callback-Info für die Injection
     */
    @Inject(method = "method_25402", at = @At("HEAD"))
    private void opmod$trackMinionClick(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        double mouseX = click.comp_4798(), mouseY = click.comp_4799();
        int button = click.method_74245();
        // Button 0 is the left mouse button. Right and middle clicks leave the last remembered
        // minion unchanged.
        if (button != 0) return; // Nur Linksklick berücksichtigen

        // The cast goes through Object because at compile time the mixin class is unrelated to
        // class_465.
        class_465<?> self = (class_465<?>) (Object) this;
        // The menu is matched by substring, so any screen whose title contains this text counts as
        // the minion menu.
        String title = self.method_25440().getString();

        // Nur das Minion-Menü behandeln
        if (title == null || !title.contains("OPSUCHT » Deine Minions")) {
            return;
        }

        @Nullable class_1735 slot = ((HandledScreenAccessor) self).invokeGetSlotAt(mouseX, mouseY);
        if (slot == null) return;

        // A stack without lore skips the idle check and its name is still recorded. Only a stack
        // whose lore lacks the phrase is rejected.
        class_9290 lore = slot.method_7677().method_58694(class_9334.field_49632);
        if (lore != null){
            // Formatting codes are stripped first, so colour codes inside a lore line cannot split
            // the phrase and stop it matching.
            boolean isIdle = lore.comp_2400().stream()
                    .map(l -> class_124.method_539(l.getString()))
                    .filter(Objects::nonNull)
                    .anyMatch(l -> l.contains("arbeiten zu schicken"));

            if (!isIdle) return;
        }

        class_2561 customName = slot.method_7677().method_58694(class_9334.field_49631);
        if (customName == null) return;

        // The parsed name is stored together with the server that ServerDetector currently
        // reports.
        String minionName = MinionDataExtractor.parseMinionNameOnly(customName);
        String server = ServerDetector.getCurrentServer();

        // Speichere geklickten Minion-Namen
        MinionDataExtractor.setLastClicked(minionName, server);
    }
}
