// Stand-in for Bukkit's blocks: a position in a stand-in world whose type is read from and written
// to that world's block map.
package org.bukkit.block

import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World

class Block(val world: World, val x: Int, val y: Int, val z: Int) {
    var type: Material
        get() = world.blocks[listOf(x, y, z)] ?: world.ground(y)
        set(value) {
            world.blocks[listOf(x, y, z)] = value
        }

    val location get() = Location(world, x.toDouble(), y.toDouble(), z.toDouble())

    fun getRelative(face: BlockFace) = world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ)
}

enum class BlockFace(val modX: Int, val modY: Int, val modZ: Int) { DOWN(0, -1, 0) }
