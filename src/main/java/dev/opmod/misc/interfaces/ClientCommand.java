/*
 * Interface for a client-side command: its register method has the same shape as Fabric's client
 * command registration callback, so an implementation's register can be passed to it directly, as
 * OPMODClient does for ShardkursCommands.
 */
package dev.opmod.misc.interfaces;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

/**
 * Ein clientseitiger Befehl, der sich beim Client-Command-Dispatcher registriert.
 */
@Environment(EnvType.CLIENT)
public interface ClientCommand {

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess);
}
