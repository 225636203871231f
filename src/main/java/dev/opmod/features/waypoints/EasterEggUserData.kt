/*
 * Saved progress: positions of found eggs, stored as "x,y,z" strings.
 */
package dev.opmod.features.waypoints

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class EasterEggUserData(
    val foundEggs: MutableSet<String> = mutableSetOf()
)
