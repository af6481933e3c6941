/*
 * Registers the Bingo game's Bukkit event handlers, each created through listen and kept in a
 * private property of this singleton object. Most handlers check the shared global phase: block
 * edits and damage pass only while RUNNING, and the team GUI opens only when the game is not
 * running. Inventory clicks are routed by comparing the open view's title with fixed MiniMessage
 * strings. Join and quit keep TeamsManager in step with who is online, and hotbar items handed out
 * on join are recognised again in the interact handler.
 */
package de.fenmeria.bingo.listener

import com.bralato.loader.IconBuilder
import de.fenmeria.bingo.dependencies.net.axay.kspigot.event.listen
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.server
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.itemStack
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.meta
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.extensions.openItems
import de.fenmeria.bingo.extensions.openSettings
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.teams.TeamsManager
import de.fenmeria.bingo.util.maxTeamSize
import de.fenmeria.bingo.util.openItemsItem
import de.fenmeria.bingo.util.phase
import de.fenmeria.bingo.util.settingsItem
import de.fenmeria.bingo.util.teamItem
import de.fenmeria.bingo.util.version
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.GameMode
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.ArmorStand
import org.bukkit.entity.EntityType
import org.bukkit.entity.Player
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.FoodLevelChangeEvent
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.server.ServerListPingEvent

@Suppress("unused")
object PlayerListener {
    private val clickEvent = listen<InventoryClickEvent> { event ->
        if (event.whoClicked !is Player) return@listen
        val player = event.whoClicked as Player
        event.currentItem?.let { item ->
            if(event.view.title() == mm.deserialize("${color("darkblue")}<bold>Bingo</bold> ${color("gray")}» ${color("darkblue")}Aufgaben")) {
                if(event.isRightClick) {
                    // Items carrying the ARROW_FIRE enchantment are never put on display.
                    if(!item.enchantments.containsKey(Enchantment.ARROW_FIRE)) {
                        // Existing passengers are removed and despawned first, so after each click
                        // at most one display stand rides the player, and repeated clicks replace
                        // it rather than stack.
                        event.whoClicked.passengers.forEach { passenger ->
                            event.whoClicked.removePassenger(passenger)
                            passenger.remove()
                        }
                        // invisible armor stand riding the player, wearing the clicked item as helmet
                        val entity = server.getWorld(event.whoClicked.world.name)?.spawnEntity(event.whoClicked.location, EntityType.ARMOR_STAND) as ArmorStand
                        entity.isMarker = true
                        entity.isSmall = true
                        entity.isVisible = false
                        entity.equipment.helmet = event.currentItem
                        event.whoClicked.addPassenger(entity)
                    }
                }
                // Cancelled for every click in the task menu, left or right, so items can never be
                // taken out.
                event.isCancelled = true
            } else if(event.view.title() == mm.deserialize("${color("darkblue")}<bold>Bingo</bold>${color("gray")} » ${color("darkblue")}Teams")){
                event.isCancelled = true
                if(event.currentItem == null) return@listen
                // Only an item whose localized name is a Team constant name, a team banner, joins.
                val team = Team.entries.find { it.name == event.currentItem!!.itemMeta?.localizedName } ?: return@listen
                // The player joins only while the team has fewer than maxTeamSize members; with
                // maxTeamSize 2 and two members already in, the click does nothing and no message
                // is sent.
                if(TeamsManager.getPlayersInTeam(team).size < maxTeamSize) {
                    TeamsManager.addPlayerToTeam(player, team)
                    player.sendMessage(mm.deserialize("${color("gray")}Du wurdest zu Team " + team.color + "#" + team.teamId + " ${color("gray")}hinzugefügt").decoration(
                            TextDecoration.ITALIC, false))
                    // Slot 0, where the lobby team item is placed on join, is replaced with an
                    // item of the chosen team's material.
                    player.inventory.setItem(0, itemStack(team.material) {
                        meta {
                            displayName(mm.deserialize("${color("darkblue")}Teams").decoration(TextDecoration.ITALIC, false))
                        }
                    })
                    // Called after the player is added, so any refresh it performs sees the new
                    // membership.
                    TeamsManager.updateInventory()
                }
            }
        }
    }

    /**
     * Block breaking and placing are allowed only in RUNNING; every other phase cancels them.
     */
    private val blockBreak = listen<BlockBreakEvent> { event ->
        if(phase != GamePhase.RUNNING) {
            event.isCancelled = true
        }
    }

    private val blockPlace = listen<BlockPlaceEvent> { event ->
        if(phase != GamePhase.RUNNING) {
            event.isCancelled = true
        }
    }

    /**
     * Hunger never changes in any phase.
     */
    private val foodLevel = listen<FoodLevelChangeEvent> { event ->
        event.isCancelled = true
    }

    private val join = listen<PlayerJoinEvent> { event ->
        val icon = IconBuilder.Builder()
            .withUsername(event.player.name)
            .withAscent(5).buildAsComponent()

        event.joinMessage(mm.deserialize("<color:#00AA00>» ${color("gray")}${event.player.name}"))
        // Every joining player is first added as a spectator in TeamsManager, whatever the phase;
        // the game mode is switched to spectator only outside the lobby.
        TeamsManager.addSpectator(event.player)
        if (phase != GamePhase.LOBBY) event.player.gameMode = GameMode.SPECTATOR
        // Slot 4 gets the settings item for operators or holders of the bingo.item.settings
        // permission.
        if (event.player.isOp || event.player.hasPermission("bingo.item.settings")) event.player.inventory.setItem(4, settingsItem)
        if (phase == GamePhase.LOBBY) event.player.inventory.setItem(0, teamItem)
    }

    private val quit = listen<PlayerQuitEvent> { event ->
        TeamsManager.removePlayer(event.player)
        val icon = IconBuilder.Builder()
            .withUsername(event.player.name)
            .withAscent(5).buildAsComponent()

        // The head icon is placed in front of the quit message, followed by spaces and a red «.
        event.quitMessage(icon.append(mm.deserialize("   <color:#AA0000>« ${color("gray")}${event.player.name}")))
    }

    private val interact = listen<PlayerInteractEvent>{ event ->
        when(event.item?.let { item ->
            if (item.type.name.contains("BANNER")) {
                if (phase == GamePhase.RUNNING) return@listen
                TeamsManager.openTeamGui(event.player)
            }
            event.item
        }) {
            // Matched with ItemStack equality, so the held item must equal the prebuilt item,
            // amount included.
            openItemsItem -> {
                event.player.openItems()
            }
            settingsItem -> {
                event.player.openSettings()
            }
        }
    }

    private val motd = listen<ServerListPingEvent> { event ->
        event.motd(mm.deserialize("A server running <color:#FF5555><bold>Bingo</bold> $version <color:#636060>- <color:#AAAAAA>von DevExample"))
    }

    private val damage = listen<EntityDamageEvent> { event ->
        if(phase != GamePhase.RUNNING) event.isCancelled = true
    }

    private val damageByEntity = listen<EntityDamageByEntityEvent> { event ->
        if(event.damager is Player && event.entity is Player) event.isCancelled = true
    }

}
