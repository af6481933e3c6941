// Stand-in for KSpigot's LocationArea: the box between two corners in one world.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.geometry

import org.bukkit.Location

class LocationArea(private val first: Location, private val second: Location) {
    /** Whether [location] lies in the box, widened by [tolerance]; the height counts only when [check3d]. */
    fun isInArea(location: Location, check3d: Boolean = true, tolerance: Int = 0): Boolean {
        fun within(value: Double, a: Double, b: Double) = value in minOf(a, b) - tolerance..maxOf(a, b) + tolerance
        return location.world == first.world && within(location.x, first.x, second.x) && within(location.z, first.z, second.z) &&
            (!check3d || within(location.y, first.y, second.y))
    }
}
