/*
 * Starts every client feature when the game loads, and does it in a set order. The config is
 * loaded first, because keybinds, tooltips and the HUD read ConfigManager.get() as they set up or
 * draw. After that come the command, the price and shard fetches, the item capture hooks and the
 * tooltip and chat hooks. Two callbacks are then registered: a per-frame HUD callback that checks
 * the showHUD setting every time it runs, and a shutdown hook that stops the PriceFetcher when the
 * client closes.
 */
package dev.opmod;

import dev.opmod.commands.ShardkursCommands;
import dev.opmod.config.ConfigManager;
import dev.opmod.features.AbilityBackpackPreview;
import dev.opmod.features.TooltipHologram.TooltipItemHologram;
import dev.opmod.features.waypoints.EasterEggManager;
import dev.opmod.items.CaptureKeybind;
import dev.opmod.items.CaptureTooltip;
import dev.opmod.items.ItemRepository;
import dev.opmod.keybinds.Keybinds;
import dev.opmod.misc.ChatDebugger;
import dev.opmod.opmarkt.PriceFetcher;
import dev.opmod.shards.ShardRateFetcher;
import dev.opmod.ui.HUDOverlay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Einstiegspunkt des Mods: startet jeden Teil beim Client-Start.
 */
@Environment(EnvType.CLIENT)
public class OPMODClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Must run before anything that reads settings. HUDOverlay, for example, copies hudX and
        // hudY into its static x and y when the class is first used, so a later init would not
        // move the HUD.
        ConfigManager.init();
        Keybinds.init();
        // One ShardkursCommands instance is created here, and its register method is bound as the
        // callback, so every dispatcher rebuild goes through that same object.
        ClientCommandRegistrationCallback.EVENT.register(new ShardkursCommands()::register);

        PriceFetcher.registerTooltip();
        PriceFetcher.fetchPricesAsync();
        ShardRateFetcher.fetchAsync();

        ItemRepository.init();
        CaptureKeybind.init();
        CaptureTooltip.init();

        AbilityBackpackPreview.registerTooltip();
        TooltipItemHologram.register();
        ChatDebugger.register();
        EasterEggManager.INSTANCE.init();

        HudRenderCallback.EVENT.register((ctx, tickCounter) -> {
            // The flag is read on every frame, so switching showHUD in the config screen takes
            // effect at once without registering anything again.
            if (ConfigManager.get().jobTracker.showHUD) HUDOverlay.renderHUD(ctx, tickCounter);
        });
        // BootTest checks that the shutdown message is printed before the client reports it has
        // stopped.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> PriceFetcher.shutdown());
    }
}
