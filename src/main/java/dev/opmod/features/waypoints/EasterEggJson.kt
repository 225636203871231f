/*
 * Shape of the remote JSON that Gson fills: whether the event runs, which servers allow it, and
 * where the eggs are.
 */
package dev.opmod.features.waypoints

import com.google.gson.annotations.SerializedName

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class EasterEggJson(
    @SerializedName("active") val active: Boolean = false,
    @SerializedName("servers") val servers: List<String> = emptyList(),
    @SerializedName("waypoints") val waypoints: List<WaypointEntry> = emptyList()
)
