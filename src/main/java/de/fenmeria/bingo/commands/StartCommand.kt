/*
 * Registers the start command, which moves the game from LOBBY to RUNNING. It first rolls a random
 * bingo board and assigns needed to the spectator entry and to the team of every online player,
 * then clears each player's inventory and opens the board view. An asynchronous task then shows a
 * countdown once per second from 10. A synchronous task eleven seconds after the command clears
 * the spawn wall, turns on the whitelist, sets up scoreboards, item tools, maps, the bar and the
 * timer, puts spectators into spectator mode and creates fresh team backpacks. Both the
 * item-amount variant and the bare command follow this order, and both refuse to run outside
 * LOBBY.
 */
package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.argument
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.requiresPermission
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.broadcast
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.title
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.onlinePlayers
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.server
import de.fenmeria.bingo.dependencies.net.axay.kspigot.main.kSpigotMainInstance
import de.fenmeria.bingo.dependencies.net.axay.kspigot.runnables.task
import de.fenmeria.bingo.extensions.clearInventory
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.giveItemsItem
import de.fenmeria.bingo.extensions.giveMap
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.game.GameManager
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.teams.TeamsManager
import de.fenmeria.bingo.timer.Timer
import de.fenmeria.bingo.util.ItemDifficulty
import de.fenmeria.bingo.util.backpack
import de.fenmeria.bingo.util.boardItems
import de.fenmeria.bingo.util.createScoreboard
import de.fenmeria.bingo.util.easyItems
import de.fenmeria.bingo.util.hardItems
import de.fenmeria.bingo.util.itemAmount
import de.fenmeria.bingo.util.itemDifficulty
import de.fenmeria.bingo.util.items
import de.fenmeria.bingo.util.map
import de.fenmeria.bingo.util.mat
import de.fenmeria.bingo.util.needed
import de.fenmeria.bingo.util.openInventory
import de.fenmeria.bingo.util.phase

import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.Sound

val startCommand = command("start") {
    requiresPermission("bingo.command.start")

    // Declared once for the whole command and decremented by the countdown task. With a delay and
    // period of 20 ticks it shows 10 after one second and 1 after ten seconds, and the task
    // cancels itself once the value reaches 0.
    var countdown = 10

    argument<Int>("itemAmount") {
        runs {
            if (phase == GamePhase.LOBBY) {
                // A missing argument falls back to 9 items.
                itemAmount = getArgument<Int>("itemAmount") ?: 9

                // Only 9 or more items start a game; a smaller amount leaves the phase at LOBBY
                // and the command ends without a reply.
                if (itemAmount > 8) {
                    boardItems = createBoard(itemAmount)
                    // The phase switches before the tasks are scheduled, so a second start during
                    // the countdown lands in the else branch.
                    phase = GamePhase.RUNNING
                    needed = boardItems
                    items[Team.SPECTATOR] = needed
                    for (player in onlinePlayers) {
                        items[TeamsManager.getTeam(player)] = needed
                        player.clearInventory()
                        openInventory(player)
                    }
                    // This task only sends titles and sounds, so it runs off the main thread. The
                    // start task below stays sync because it edits blocks, the whitelist and game
                    // modes, which Bukkit expects on the main thread.
                    task(sync = false, delay = 20L, period = 20L) {
                        for (player in onlinePlayers) {
                            val component = mm.deserialize("<color:#55FF55>$countdown")
                            player.title(component)
                            player.playSound(player.location, Sound.BLOCK_NOTE_BLOCK_COW_BELL, 1f, 1f)
                        }
                        countdown--
                        if (countdown == 0) {
                            it.cancel()
                        }
                    }
                    // A delay of 11 * 20 = 220 ticks lands one second after the last countdown
                    // title at 200 ticks, and howOften = 1 makes it run a single time.
                    task(sync = true, delay = 11 * 20L, period = 20L, howOften = 1L) {
                        broadcast(mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Bitte während der Runde nicht leaven"))
                        // Only the item-amount path resets the world border.
                        this.world.worldBorder.reset()
                        deleteWall()
                        // With the whitelist on and each present player whitelisted, only players
                        // online at the start can join again.
                        kSpigotMainInstance.server.setWhitelist(true)
                        for (player in onlinePlayers) {
                            player.playSound(player.location, Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f)
                            player.isWhitelisted = true
                            createScoreboard(player)
                            player.giveItemsItem()
                            if (map) {
                                player.giveMap()
                            }
                        }
                        GameManager.barChange()
                        Timer.start()
                        // Spectators are switched after everyone has received the scoreboard and
                        // items.
                        for (player in TeamsManager.getPlayersInTeam(Team.SPECTATOR)) {
                            player.gameMode = GameMode.SPECTATOR
                        }
                        createBackpacks()
                        this.server.getWorld("world")?.setTime(0L)
                    }
                }
            } else {
                // A RUNNING phase gets the already-running notice; any other phase that is not
                // LOBBY gets the restart notice.
                this.player.sendMessage(if (phase == GamePhase.RUNNING)
                    mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Das Spiel darf nicht bereits laufen.")
                else
                    mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Der Server muss neugestartet werden."))
            }
        }
    }

    // The bare command behaves like the argument variant with a fixed 9 items, but it sends a
    // longer broadcast and leaves the world border untouched.
    runs {
        if (phase == GamePhase.LOBBY) {
            itemAmount = 9
            phase = GamePhase.RUNNING
            boardItems = createBoard(itemAmount)
            needed = boardItems
            items[Team.SPECTATOR] = needed
            for (player in onlinePlayers) {
                items[TeamsManager.getTeam(player)] = needed
                player.clearInventory()
                openInventory(player)
            }
            task(sync = false, delay = 20L, period = 20L) {
                for (player in onlinePlayers) {
                    val component = mm.deserialize("<color:#55FF55>$countdown")
                    player.title(component)
                    player.playSound(player.location, Sound.BLOCK_NOTE_BLOCK_COW_BELL, 1f, 1f)
                }
                countdown--
                if (countdown == 0) {
                    it.cancel()
                }
            }

            task(sync = true, delay = 11 * 20L, period = 20L, howOften = 1L) {
                broadcast(mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Das Spiel wird gestartet... \n <#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Bitte während der " + color("yellow") + "<b>Runde</b> nicht leaven!"))
                deleteWall()
                kSpigotMainInstance.server.setWhitelist(true)
                for (player in onlinePlayers) {
                    player.playSound(player.location, Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f)
                    player.isWhitelisted = true
                    createScoreboard(player)
                    player.giveItemsItem()
                    if (map) {
                        player.giveMap()
                    }
                }
                GameManager.barChange()
                Timer.start()
                for (player in TeamsManager.getPlayersInTeam(Team.SPECTATOR)) {
                    player.gameMode = GameMode.SPECTATOR
                }
                createBackpacks()
                this.server.getWorld("world")?.setTime(0L)
            }
        } else {
            this.player.sendMessage(if (phase == GamePhase.RUNNING)
                mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Das Spiel darf nicht bereits laufen.")
            else
                mm.deserialize("<#555555>| <#FFFFFF><b>Bingo</b> <#555555>x <#AAAAAA>Der Server muss neugestartet werden."))
        }
    }
}

/**
 * Draws amount random materials from the pool chosen by itemDifficulty (the easy or hard list,
 * otherwise mat()), each marked false as not yet found. A repeated draw overwrites the same key,
 * so amount 9 with one duplicate yields 8 entries, and an amount of 0 or less gives an empty
 * board.
 */
fun createBoard(amount: Int): MutableMap<Material, Boolean> {
    val board = mutableMapOf<Material, Boolean>()
    for (i in 1..amount) {
        board[
                when (itemDifficulty) {
                    ItemDifficulty.EASY -> easyItems().random()
                    ItemDifficulty.HARD -> hardItems().random()
                    else -> mat().random()
                }
        ] = false
    }
    return board.toMutableMap()
}

/**
 * Gives every Team entry, spectators included, a new empty 27-slot inventory of three rows,
 * replacing any backpack stored before.
 */
fun createBackpacks() {
    for (team in Team.entries) {
        val inv = Bukkit.createInventory(
            null,
            27,
            mm.deserialize(color("darkblue") + "<bold>Bingo</bold> " + color("gray") + "» " + color("darkblue") + "Backpack")
        )
        backpack[team] = inv
    }
}

/**
 * Clears a 10 by 10 box that starts at the spawn block height and is 8 blocks tall, centred near
 * the world spawn; it does nothing if the world "world" is not loaded.
 */
fun deleteWall() {
    val world = server.getWorld("world") ?: return
    val spawnLocation = world.spawnLocation ?: return

    // For a spawn at (100, 64, 200), x runs 95 to 104, z runs 195 to 204 and y runs 64 to 71.
    val xStart = spawnLocation.blockX - 5
    val yStart = spawnLocation.blockY
    val zStart = spawnLocation.blockZ - 5

    val height = 8
    val width = 10

    for (x in xStart until xStart + width) {
        for (z in zStart until zStart + width) {
            for (y in yStart until yStart + height) {
                val loc = Location(server.getWorld("world"), x.toDouble(), y.toDouble(), z.toDouble())
                // A block is cleared when it lies on an outer x or z edge or on the bottom layer.
                // Because height is 8, the second half of the y test is always true at yStart. In
                // the example this empties the four side walls at full height and the whole floor
                // at y 64, while inner blocks above that layer stay.
                if (x == xStart || x == xStart + width - 1 ||
                    y == yStart && y != yStart + height - 1 ||
                    z == zStart || z == zStart + width - 1
                ) {
                    loc.block.type = Material.AIR
                }
            }
        }
    }
}
