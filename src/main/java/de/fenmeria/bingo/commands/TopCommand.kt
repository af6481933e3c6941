package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs

val topCommand = command("top") {
    runs {
        // Stands the player on the highest block of "world" at their x and z.
        val block = server.getWorld("world")?.getHighestBlockAt(player.location.blockX, player.location.blockZ) ?: return@runs
        player.teleport(block.location.add(0.5, 1.0, 0.5))
    }
}
