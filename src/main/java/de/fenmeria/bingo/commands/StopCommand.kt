/*
 * Registers a permission-gated "stop" command that kicks every online player with a red "round
 * over" message and then shuts the server down.
 */
package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.requiresPermission
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.onlinePlayers
import de.fenmeria.bingo.extensions.mm

val stopCommand = command("stop") {
    requiresPermission("bingo.command.stop")
    runs {
        onlinePlayers.forEach { player ->
            player.kick(mm.deserialize("<#FF5555>Runde beendet!"))
        }
        // The kicks come first, so each player gets the round-end message before the shutdown
        // begins.
        server.shutdown()
    }
}
