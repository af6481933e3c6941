/*
 * Registers a /test command that uses IconBuilder to build an icon component from the sender's
 * username with an ascent of 5, then shows it to the sender as a title.
 */
package de.fenmeria.bingo.commands

import com.bralato.loader.IconBuilder

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.title

val testCommand = command("test") {

    runs {

        val icon = IconBuilder.Builder()
            .withUsername(player.name)
            .withAscent(5)
            .buildAsComponent()

        player.title(icon)

    }

}
