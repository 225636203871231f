package dev.opmod.features.waypoints

import com.google.gson.annotations.SerializedName

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * One easter egg position from the JSON's "waypoints" list.
 */
@Environment(EnvType.CLIENT)
data class WaypointEntry(
    @SerializedName("x") val x: Int = 0,
    @SerializedName("y") val y: Int = 0,
    @SerializedName("z") val z: Int = 0
)
