package de.fenmeria.bingo.util

import de.fenmeria.bingo.dependencies.fr.mrmicky.fastboard.adventure.FastBoard
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.teams.TeamsManager
import de.fenmeria.bingo.timer.Timer
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player

// Each player's newest board; the one it replaces is deleted.
private val boards = HashMap<Player, FastBoard>()

/**
 * The function is to display important scoreboard information to a player.
 *
 * @param [player] The player for which the scoreboard should be created.
 */
fun createScoreboard(player: Player){
    val board = FastBoard(player)
    boards.put(player, board)?.delete()
    val team = TeamsManager.getTeam(player)

    // Spectators return before the title or any line is set.
    if (team==Team.SPECTATOR) return

    // The timer text is read once, when the board is created.
    board.updateTitle(mm.deserialize(color("darkblue") + "<bold>Bingo</bold> <color:#555555>- ${Timer.formatTime()}"))

    board.updateLine(1, mm.deserialize(color("gray") + "Dein Team: " + team.color + "#" + team.teamId))
    board.updateLine(2, Component.text(" "))
    // Every phase other than RUNNING shows the round-ended text instead of the count.
    board.updateLine(3, if (phase==GamePhase.RUNNING){
        mm.deserialize(color("gray") + "Deine Items: <color:#55FF55>${getCollectedItems(player)}")
    } else {
        mm.deserialize("<color:#55FF55>Runde beendet.")
    })
}

/**
 * The function is to display the collected items from players for the player.
 *
 * @param [player] The player for which the scoreboard information is being displayed.
 */
fun getCollectedItems(player: Player): String {
    // Subtracts the size of getItems for the player's team from itemAmount; with itemAmount 9 and
    // 3 entries this gives "6/9".
    return "${itemAmount-getItems(TeamsManager.getTeam(player)).size}/$itemAmount"
}
