/*
 * Extends Bukkit's Player with shortcuts for the block underfoot, area checks, health, inventory
 * and velocity, and for opening the plugin's GUIs and map. Nothing is stored on the player; each
 * call reads or writes live Bukkit state or forwards to TeamsManager and the util helpers.
 */
package de.fenmeria.bingo.extensions

import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.geometry.LocationArea
import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.openGUI
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.itemStack
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.meta
import de.fenmeria.bingo.dependencies.net.axay.kspigot.utils.mark
import de.fenmeria.bingo.map.Map
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.teams.TeamsManager
import de.fenmeria.bingo.util.openItemsItem
import de.fenmeria.bingo.util.openInventory
import de.fenmeria.bingo.util.settingsGui
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.block.Block
import org.bukkit.block.BlockFace
import org.bukkit.entity.Player
import org.bukkit.inventory.meta.MapMeta
import org.bukkit.map.MapView
import org.bukkit.util.Vector

/**
 * Only Material.AIR below the block holding the player's feet yields null; any other type, such as
 * CAVE_AIR, is returned.
 */
fun Player.getUnderMaterial(): Material? {
    return if (location.block.getRelative(BlockFace.DOWN).type == Material.AIR) {
        null
    } else {
        location.block.getRelative(BlockFace.DOWN).type
    }
}

fun Player.getUnderBlock(): Block? {
    return if (location.block.getRelative(BlockFace.DOWN).type == Material.AIR) {
        null
    } else {
        location.block.getRelative(BlockFace.DOWN)
    }
}

fun Player.isInArea(location: Location, location2: Location): Boolean {
    return LocationArea(location, location2).isInArea(this.location, false, 0)
}

fun Player.killPlayer() {
    health = 0.0
}

fun Player.clearInventory() {
    inventory.clear()
}

fun Player.boost(x: Double, y: Double, z: Double) {
    // Replaces velocity rather than adding to it, so boost(0.0, 1.0, 0.0) launches straight up
    // whatever the player was doing.
    velocity = Vector(x, y, z)
}

// Gives the player a locked, far-zoomed map rendered by the bingo map renderer in the off hand.
fun Player.giveMap() {
    val dataItem = itemStack(Material.FILLED_MAP) {
        meta<MapMeta> {
            val map = Bukkit.createMap(world)

            map.scale = MapView.Scale.FARTHEST
            map.isUnlimitedTracking = true

            // Default renderers are cleared first so only the bingo Map renderer draws on this
            // view.
            map.renderers.clear()
            map.addRenderer(Map())

            map.isLocked = true

            mapView = map
        }
    }
    dataItem.mark("locked")

    inventory.setItemInOffHand(dataItem)
}

fun Player.openSettings() {
    this.openGUI(settingsGui())
}

fun Player.openItems() {
    openInventory(this)
}

fun Player.giveItemsItem() {
    // Slot 8 is the rightmost hotbar slot.
    this.inventory.setItem(8, openItemsItem)
}

/**
 * Not backed by a field: reading asks TeamsManager each time and assigning forwards to
 * addPlayerToTeam.
 */
var Player.team: Team
    get() = TeamsManager.getTeam(this)
    set(value) {
        TeamsManager.addPlayerToTeam(this, value)
    }
