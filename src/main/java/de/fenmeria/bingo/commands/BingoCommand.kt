/*
 * Registers the bingo command, which calls the util openInventory for the sender only during
 * RUNNING.
 */
package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.extensions.message.Message
import de.fenmeria.bingo.extensions.message.MessagePrefix
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.util.openInventory
import de.fenmeria.bingo.util.phase

val bingoCommand = command("bingo") {
    runs {
        // Outside RUNNING the sender gets a prefixed notice and nothing opens.
        if (phase != GamePhase.RUNNING) {
            Message(MessagePrefix.DEFAULT, "Das Bingoboard kann nur während der Runde aufgerufen werden.").sendPlayerMessage(player)
            return@runs
        }

        // This is the top-level util helper, not the player's own method.
        openInventory(player)
    }
}
