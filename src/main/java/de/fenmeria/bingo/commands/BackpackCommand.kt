/*
 * Registers the backpack command, which opens the sender's team backpack inventory, but only while
 * the game phase is RUNNING.
 */
package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.extensions.team
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.util.backpack
import de.fenmeria.bingo.util.phase

val backpackCommand = command("backpack") {
    runs {
        // Any other phase sends a notice and returns early.
        if (phase != GamePhase.RUNNING) {
            player.sendMessage(mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Das Spiel muss gestartet sein"))
            return@runs
        }

        val team = player.team
        val teamBackpack = backpack.get(team)

        // If the team has no backpack, nothing opens.
        teamBackpack?.let {
            player.openInventory(it)
        }
    }
}
