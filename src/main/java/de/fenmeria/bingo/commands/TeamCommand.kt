/*
 * Registers the permission-guarded /teams command with two subcommands: maxTeamSize, which writes
 * the given integer into the shared maxTeamSize value and confirms it to the sender, and add,
 * which puts an online player into a team. For add, the player and team arguments are resolved in
 * that order, and any lookup that fails ends the command with no reply. As a result,
 * TeamsManager.addPlayerToTeam is called only with a found player and a matching Team.
 */
package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.argument
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.literal
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.requiresPermission
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.suggestList
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.onlinePlayers
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.teams.TeamsManager
import de.fenmeria.bingo.util.maxTeamSize

import org.bukkit.Bukkit

val teamCommand = command("teams") {
    requiresPermission("bingo.command.teams")

    // A bare /teams with no subcommand does nothing.
    runs { }

    literal("maxTeamSize") {
        argument<Int>("size") {
            runs {
                // The argument is stored boxed, so the class passed must be java.lang.Integer,
                // which javaObjectType gives, rather than the primitive int class.
                val size = this.nmsContext.getArgument("size", Int::class.javaObjectType)

                maxTeamSize = size

                player.sendMessage(
                    mm.deserialize(
                        color("gray") + "[" + color("darkblue") + "Bingo" + color("gray") + "] Maximale Teamgröße auf " + color(
                            "darkblue"
                        ) + size + " " + color("gray") + "gesetzt"
                    )
                )
            }
        }
    }

    literal("add") {
        argument<String>("name") {
            // Player names are collected on every suggestion request so later joins are included
            suggestList { onlinePlayers.map { it.name } }
            argument<String>("team") {
                runs {
                    val name = this.nmsContext.getArgument("name", String::class.java)

                    // getPlayerExact finds only a player who is online under the full name,
                    // ignoring case. For a partial or offline name it returns null.
                    val player = Bukkit.getPlayerExact(name)

                    if(player == null){
                        return@runs
                    }

                    val team = this.nmsContext.getArgument("team", String::class.java)

                    // The team is a Team constant name in any case; any other text ends the
                    // command silently as well.
                    TeamsManager.addPlayerToTeam(player, Team.entries.find { it.name.equals(team, true) } ?: return@runs)
                }

                suggestList { Team.entries }
            }
        }
    }
}
