// Stand-in for the Minecraft server's API (Paper): Bukkit's static entry, worlds, locations and the
// small enums that the plug-in names.
package org.bukkit

import net.kyori.adventure.text.Component
import org.bukkit.block.Block
import org.bukkit.entity.ArmorStand
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryHolder
import org.bukkit.inventory.ItemFactory
import org.bukkit.map.MapView
import java.io.File
import kotlin.math.floor

object Bukkit {
    lateinit var server: Server

    /** Keeps Bukkit's rule for chests: a multiple of 9, from 9 to 54 slots. */
    fun createInventory(owner: InventoryHolder?, size: Int, title: Component): Inventory {
        require(size % 9 == 0 && size in 9..54) { "Chests must have a size that is a multiple of 9 between 9 and 54" }
        return Inventory(size, title, owner)
    }

    fun getItemFactory() = ItemFactory

    fun createMap(world: World) = MapView(world)

    /**
     * Matches the name's case exactly, where Bukkit's getPlayerExact ignores case.
     */
    fun getPlayerExact(name: String) = server.players[name]
}

/** A flat world: stone up to y 62, grass at 63 and air above, except where a block was set. */
class World(val name: String, val worldFolder: File) {
    val spawnLocation get() = Location(this, 0.5, 64.0, 0.5)
    val gameRules = HashMap<GameRule<*>, Any>()
    val worldBorder = WorldBorder()
    val entities = mutableListOf<Entity>()
    val blocks = HashMap<List<Int>, Material>()
    var fullTime = 6000L
        private set

    fun ground(y: Int) = if (y < 63) Material.STONE else if (y == 63) Material.GRASS_BLOCK else Material.AIR

    fun getBlockAt(x: Int, y: Int, z: Int) = Block(this, x, y, z)

    fun getHighestBlockAt(x: Int, z: Int) = getBlockAt(x, (319 downTo -64).first { getBlockAt(x, it, z).type != Material.AIR }, z)

    fun <T : Any> setGameRule(rule: GameRule<T>, value: T): Boolean {
        gameRules[rule] = value
        return true
    }

    /**
     * Replaces the full time, where Bukkit's setTime sets only the time of day and keeps the day
     * count.
     */
    fun setTime(time: Long) {
        fullTime = time
    }

    fun spawnEntity(location: Location, type: EntityType): Entity = ArmorStand(location).also { entities += it }
}

class WorldBorder {
    var size = DEFAULT_SIZE

    fun reset() {
        size = DEFAULT_SIZE
    }

    private companion object {
        const val DEFAULT_SIZE = 5.9999968E7
    }
}

class Location(val world: World?, var x: Double, var y: Double, var z: Double) {
    val blockX get() = floor(x).toInt()
    val blockY get() = floor(y).toInt()
    val blockZ get() = floor(z).toInt()
    val block get() = world!!.getBlockAt(blockX, blockY, blockZ)

    fun add(x: Double, y: Double, z: Double) = apply {
        this.x += x
        this.y += y
        this.z += z
    }
}

class GameRule<T> private constructor(val name: String) {
    companion object {
        val SPAWN_RADIUS = GameRule<Int>("spawnRadius")
        val KEEP_INVENTORY = GameRule<Boolean>("keepInventory")
    }
}

enum class GameMode { SURVIVAL, SPECTATOR }

enum class Sound { ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_BLOCK_COW_BELL, ENTITY_PLAYER_LEVELUP, UI_TOAST_CHALLENGE_COMPLETE }
