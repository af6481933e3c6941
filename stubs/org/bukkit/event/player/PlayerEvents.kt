// Stand-in for Bukkit's player events.
package org.bukkit.event.player

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.inventory.ItemStack

/** A right click with [item] in the hand. */
class PlayerInteractEvent(val player: Player, val item: ItemStack?) : Event()

class PlayerJoinEvent(val player: Player) : Event() {
    /**
     * Starts null, as does the quit message; Bukkit gives both defaults.
     */
    private var message: Component? = null

    fun joinMessage() = message

    fun joinMessage(message: Component?) {
        this.message = message
    }
}

class PlayerQuitEvent(val player: Player) : Event() {
    private var message: Component? = null

    fun quitMessage() = message

    fun quitMessage(message: Component?) {
        this.message = message
    }
}
