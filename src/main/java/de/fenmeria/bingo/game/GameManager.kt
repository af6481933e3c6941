/*
 * Runs the live game loop from a repeating main-thread task. The action bar alternates between a
 * banner and the player's team progress. While the phase is RUNNING, the task also refreshes each
 * player's scoreboard and matches inventory materials against the team's open items. Each find is
 * announced to the whole team, and the game ends once a team has nothing left. The shared field
 * bar is read by invoke and flipped only by barChange, so barChange must also be started for the
 * progress view to appear.
 */
package de.fenmeria.bingo.game

import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.plainText
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.title
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.onlinePlayers
import de.fenmeria.bingo.dependencies.net.axay.kspigot.runnables.task
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.extensions.team
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.teams.TeamsManager
import de.fenmeria.bingo.util.createScoreboard
import de.fenmeria.bingo.util.getItems
import de.fenmeria.bingo.util.hasItem
import de.fenmeria.bingo.util.hasNoItemsLeft
import de.fenmeria.bingo.util.itemAmount
import de.fenmeria.bingo.util.phase
import de.fenmeria.bingo.util.removeItem
import de.fenmeria.bingo.util.version
import de.fenmeria.bingo.util.winGame
import org.bukkit.Sound

object GameManager {
    /**
     * Chooses the action-bar view: 0 shows the banner and 1 shows the team progress.
     */
    var bar: Int = 0

    operator fun invoke() {
        // Runs every 10 ticks after a 20-tick delay, on the main thread; each pass redraws the
        // action bar and scans every online player's inventory.
        task(sync = true, delay = 20, period = 10) {
            for (p in onlinePlayers) {
                if (bar==0) {
                    p.sendActionBar(mm.deserialize("<color:#FF5555><bold>Bingo</bold> $version <color:#636060>- <color:#AAAAAA>von MaxMuster"))
                } else {
                    // The count shown is itemAmount minus the size of the team's getItems list;
                    // with itemAmount 9 and 4 entries left, the bar reads 5 / 9.
                    p.sendActionBar(mm.deserialize("<color:#AAAAAA>Team ${TeamsManager.getTeam(p).color}#${TeamsManager.getTeam(p).teamId} <color:#555555>- ${color("gray")}Aufgaben: ${color("darkblue")}${itemAmount - getItems(TeamsManager.getTeam(p)).size} ${color("gray")}/ ${color("white")}${itemAmount}"))
                }
                if (phase == GamePhase.RUNNING) {
                    createScoreboard(p)
                    val team = p.team

                    // Spectators still get the action bar and scoreboard but never take part in
                    // item matching.
                    if (TeamsManager.getTeam(p) == Team.SPECTATOR) continue

                    for (item in p.inventory.contents) {
                        // Checked before each slot, so a team that has just found its last item
                        // wins on a later slot or pass, once: the scan stops there.
                        if (team.hasNoItemsLeft()) {
                            // Setting END before winGame keeps later players and passes out of the
                            // RUNNING branch.
                            phase = GamePhase.END
                            winGame(TeamsManager.getTeam(p))
                            break
                        }
                        if (item != null) {
                            if (team.hasItem(item.type)) {
                                // Removing the material means a second stack of the same type
                                // matches nothing, so each material counts once.
                                team.removeItem(item.type)
                                // Strips the first and last character of the plain name, so
                                // "[Stone]" becomes "Stone".
                                val itemName = item.displayName().plainText().drop(1).dropLast(1)
                                for (teamPlayer in TeamsManager.getPlayersInTeam(TeamsManager.getTeam(p))) {
                                    teamPlayer.title(mm.deserialize("<color:#55FF55><bold>$itemName</bold>"), mm.deserialize("${color("gray")}wurde von euch gefunden."))
                                    teamPlayer.playSound(teamPlayer.location, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f)
                                    teamPlayer.sendMessage(mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA><color:#55FF55><bold>$itemName</bold> <#AAAAAA>wurde von euch gefunden"))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun barChange() {
        // Flips bar between 0 and 1 every 300 ticks, off the main thread, after an initial
        // 300-tick delay.
        task(sync = false, delay = 300, period = 300) { if(bar==0) bar+=1 else bar = 0
        }
    }
}
