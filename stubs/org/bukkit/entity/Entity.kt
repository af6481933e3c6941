// Stand-in for Bukkit's entities. A player is an adventure Audience: what it is shown (messages,
// titles, sounds, a kick) is printed behind its name; its action bar, list name and sidebar are
// kept for the console's `look`.
package org.bukkit.entity

import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.title.Title
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Sound
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryView
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.PlayerInventory
import org.bukkit.mini
import org.bukkit.util.Vector

open class Entity(var location: Location) {
    private val riders = mutableListOf<Entity>()
    val world get() = location.world!!
    val passengers get() = riders.toList()

    fun addPassenger(entity: Entity) = riders.add(entity)

    fun removePassenger(entity: Entity) = riders.remove(entity)

    fun remove() {
        world.entities -= this
    }
}

class ArmorStand(location: Location) : Entity(location) {
    var isMarker = false
    var isSmall = false
    var isVisible = true
    val equipment = EntityEquipment()
}

class EntityEquipment {
    var helmet: ItemStack? = null
}

enum class EntityType { ARMOR_STAND }

open class HumanEntity(location: Location) : Entity(location)

/** Each login is a new player, equal only to itself, as Bukkit's are by their id and entity id. */
class Player(val name: String, val isOp: Boolean, location: Location) : HumanEntity(location), Audience {
    val inventory = PlayerInventory()
    var gameMode = GameMode.SURVIVAL
    var health = 20.0
    var velocity = Vector(0.0, 0.0, 0.0)
    var openInventory: InventoryView? = null
        private set
    var actionBar: Component? = null
        private set
    var listName: Component? = null
        private set
    var isWhitelisted
        get() = name in Bukkit.server.whitelist
        set(value) {
            if (value) Bukkit.server.whitelist += name else Bukkit.server.whitelist -= name
        }
    var sidebarTitle: Component? = null
    val sidebar = sortedMapOf<Int, Component>()

    /** The stand-in has no permission plug-in: operators have every permission, others none. */
    fun hasPermission(permission: String) = isOp

    override fun sendMessage(message: Component) = println("$name: ${mini(message)}")

    override fun sendActionBar(message: Component) {
        actionBar = message
    }

    override fun showTitle(title: Title) = println("$name title: ${mini(title.title())} | ${mini(title.subtitle())}")

    fun playSound(location: Location, sound: Sound, volume: Float, pitch: Float) = println("$name sound: $sound")

    fun kick(reason: Component) {
        println("$name kicked: ${mini(reason)}")
        Bukkit.server.quit(this)
    }

    fun playerListName(name: Component) {
        listName = name
    }

    fun openInventory(inventory: Inventory) = InventoryView(inventory, this).also { openInventory = it }

    /** The stand-in's views read the inventories themselves, so there is nothing to resend. */
    fun updateInventory() {}

    fun teleport(location: Location): Boolean {
        this.location = location
        return true
    }
}
