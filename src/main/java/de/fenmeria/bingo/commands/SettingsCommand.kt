/*
 * Registers a permission-gated "settings" command whose bare form opens the settings GUI for the
 * sender, while two subcommands write the shared top-level values maxTeamSize and itemDifficulty
 * imported from the util package. Each successful change is confirmed to the sender with a gray
 * German message built with the MiniMessage deserializer.
 */
package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.argument
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.literal
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.requiresPermission
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.simpleSuggests
import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.openGUI
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.util.ItemDifficulty
import de.fenmeria.bingo.util.itemDifficulty
import de.fenmeria.bingo.util.maxTeamSize
import de.fenmeria.bingo.util.settingsGui

val settingsCommand = command("settings") {
    requiresPermission("bingo.command.settings")
    runs {
        // This handler runs only when "settings" is typed with no subcommand.
        player.openGUI(settingsGui())
    }
    literal("maxTeamSize") {
        argument<Int>("size") {
            runs {
                val size = getArgument<Int>("size")
                // The parsed Int is stored as given and echoed back, so "settings maxTeamSize 3"
                // sets maxTeamSize to 3 and reports 3.
                maxTeamSize = size
                player.sendMessage(
                    mm.deserialize("${color("gray")}[${color("darkblue")}Bingo${color("gray")}] Maximale Teamgröße auf ${color("darkblue")}$size ${color("gray")}gesetzt")
                )
            }
        }
    }
    literal("itemDifficulty") {
        argument<String>("difficulty") {
            // The suggestions are only hints for tab completion, so other strings still reach the
            // handler.
            simpleSuggests { listOf("easy", "random", "hard") }
            runs {
                val difficulty = getArgument<String>("difficulty")
                // A string that matches no branch, such as "medium", leaves itemDifficulty
                // unchanged and sends no message. Each branch reads difficultyName from the value
                // it has just assigned, so the reply shows the enum's display name rather than the
                // raw argument.
                when (difficulty) {
                    "random" -> {
                        itemDifficulty = ItemDifficulty.RANDOM
                        player.sendMessage(
                            mm.deserialize("${color("gray")}Die Schwierigkeit wurde auf ${itemDifficulty.difficultyName} gestellt")
                        )
                    }

                    "easy" -> {
                        itemDifficulty = ItemDifficulty.EASY
                        player.sendMessage(
                            mm.deserialize("${color("gray")}Die Schwierigkeit wurde auf ${itemDifficulty.difficultyName} gestellt")
                        )
                    }

                    "hard" -> {
                        itemDifficulty = ItemDifficulty.HARD
                        player.sendMessage(
                            mm.deserialize("${color("gray")}Die Schwierigkeit wurde auf ${itemDifficulty.difficultyName} gestellt")
                        )
                    }
                }
            }
        }
    }
}
