/*
 * Keeps each player's team in one in-memory map and shows it in a shared nine-slot menu. Assigning
 * a team stores the entry and, except for spectators, sets the tab-list name to a tag such as
 * "[#3] name" in the team's color. The menu is cleared and rebuilt from the map whenever it is
 * opened or updateInventory is called, then every online player's inventory view is refreshed.
 * getTeam needs a prior assignment.
 */
package de.fenmeria.bingo.teams

import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.onlinePlayers
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.addLore
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.itemStack
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.meta
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.util.maxTeamSize
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory

object TeamsManager {

    /**
     * Keyed by the Player object; a player is in at most one team since reassignment overwrites
     * the entry.
     */
    private val teams = HashMap<Player, Team>()
    private val inv: Inventory

    init {
        inv = Bukkit.createInventory(null, 9, mm.deserialize(color("darkblue") + "<bold>Bingo</bold>" + color("gray") + " » " + color("darkblue") + "Teams"))
    }

    fun getTeam(player: Player): Team {
        // Throws NullPointerException for a player never added or already removed.
        return teams[player]!!
    }

    fun addSpectator(player: Player) {
        addPlayerToTeam(player, Team.SPECTATOR)
    }

    fun addPlayerToTeam(player: Player, team: Team) {
        teams[player] = team
        if (team != Team.SPECTATOR) {
            player.playerListName(mm.deserialize(color("gray") + "[#" + team.color + team.teamId + color("gray") + "]" + color("white") + " " + player.name))
        } else {
            // Spectators leave the list name unchanged, so one who leaves a team keeps the old
            // tag.
            return
        }

    }

    fun removePlayer(player: Player) {
        teams.remove(player)
    }

    fun getPlayersInTeam(team: Team): ArrayList<Player> {
        val players = ArrayList<Player>()
        for ((key, value) in teams) {
            if (value.teamId == team.teamId) {
                players.add(key)
            }
        }
        return players
    }

    fun openTeamGui(player: Player) {
        updateInventory()
        player.openInventory(inv)
    }

    fun updateInventory() {
        inv.clear()

        val teamList = ArrayList<Team>()
        // Spectator is dropped, so the five remaining banners fill slots 0 to 4 in enum order.
        teamList.addAll(Team.entries.filter { team -> team != Team.SPECTATOR })

        for (team in teamList) {
            inv.addItem(itemStack(team.material) {
                meta {
                    localizedName = team.name
                    displayName(mm.deserialize(color("gray") + "Team: " + "#" + team.color + team.teamId + " " + color("gray") + "[" + team.color + getPlayersInTeam(team).size + color("gray") + "/" + maxTeamSize + color("gray") + "]").decoration(TextDecoration.ITALIC, false))
                    addLore {
                        for (player in getPlayersInTeam(team)) {
                            +mm.deserialize(color("gray") + "- " + team.color + " " + player.name).decoration(TextDecoration.ITALIC, false)
                        }
                    }
                }
            })
        }

        for (player in onlinePlayers) {
            player.updateInventory()
        }
    }

}
