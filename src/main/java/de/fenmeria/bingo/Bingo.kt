/*
 * Serves as the plugin's entry point, with lifecycle hooks driven by KSpigot. In load, an
 * online-mode server calls deleteWorld on the three default world folders. Startup then constructs
 * GameManager and references each command, the listener and Timer so that their initialisers run.
 * It also applies game rules and turns off the whitelist. Finally it builds a glass enclosure
 * around the world spawn. loadDataPack copies a bundled zip into the datapacks folder of the main
 * world.
 */
package de.fenmeria.bingo

import de.fenmeria.bingo.commands.allItemsCommand
import de.fenmeria.bingo.commands.backpackCommand
import de.fenmeria.bingo.commands.bingoCommand
import de.fenmeria.bingo.commands.settingsCommand
import de.fenmeria.bingo.commands.startCommand
import de.fenmeria.bingo.commands.stopCommand
import de.fenmeria.bingo.commands.teamCommand
import de.fenmeria.bingo.commands.testCommand
import de.fenmeria.bingo.commands.topCommand
import de.fenmeria.bingo.dependencies.net.axay.kspigot.main.KSpigot
import de.fenmeria.bingo.extensions.deleteWorld
import de.fenmeria.bingo.game.GameManager
import de.fenmeria.bingo.listener.PlayerListener
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.timer.Timer

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption

import org.bukkit.GameRule
import org.bukkit.Location
import org.bukkit.Material

class Bingo : KSpigot() {

    companion object {
        const val prefix = ""
    }

    override fun load() {
        // The worlds are deleted only in online mode; in offline mode they are kept as they are.
        if (server.onlineMode) {
            deleteWorld("world")
            deleteWorld("world_nether")
            deleteWorld("world_the_end")
        }
    }

    override fun startup() {

        GameManager()
        // Each bare reference only reads the value, which forces its declaring object or file to
        // initialise, so any setup it does runs at this point.
        startCommand
        bingoCommand
        testCommand
        teamCommand
        topCommand
        stopCommand
        backpackCommand
        settingsCommand
        allItemsCommand

        PlayerListener

        Timer

        // With a spawn radius of 0, players spawn exactly at the spawn point, which puts them
        // inside the enclosure built below.
        server.getWorld("world")?.setGameRule(GameRule.SPAWN_RADIUS, 0)

        for (world in server.worlds) {
            // Keep-inventory is set in every world the server has loaded at this point.
            world.setGameRule(GameRule.KEEP_INVENTORY, true)
        }

        server.setWhitelist(false)

        generateWall()

        logger.info("The Plugin was enabled!")

        // Logs the name of each Team entry in declaration order.
        for (team in Team.entries) {
            logger.info(team.name)
        }
    }

    override fun shutdown() {
        logger.info("The Plugin was disabled!")
    }

    // Builds a glass enclosure around the spawn point and clears its inside
    private fun generateWall() {
        val spawnLoc = server.getWorld("world")?.spawnLocation

        if (spawnLoc != null) {
            // For a spawn at (100, 64, 100), x and z run from 95 to 104 and y runs from 64 to 71.
            val xStart = spawnLoc.blockX - 5

            val yStart = spawnLoc.blockY

            val zStart = spawnLoc.blockZ - 5

            val height = 8

            val width = 10

            for (x in xStart until xStart + width)
                for (z in zStart until zStart + width)
                    for (y in yStart until yStart + height) {
                        val loc = Location(server.getWorld("world"), x.toDouble(), y.toDouble(), z.toDouble())

                        // Because height is 8, the y test holds for every block at yStart, so the
                        // whole floor becomes glass. The x and z tests make walls on all four
                        // sides up to the top layer.
                        if (x == xStart || x == xStart + width - 1
                            || y == yStart && y != yStart + height - 1
                            || z == zStart || z == zStart + width - 1
                        )
                            loc.block.type = Material.LIGHT_GRAY_STAINED_GLASS
                        else if (y < yStart + height - 1)
                            loc.block.type = Material.AIR

                    }
        }
    }

    private fun loadDataPack() {
        // Returns silently if the main world is not loaded.
        val world = server.getWorld("world") ?: return
        val worldFolder = world.worldFolder

        val dataPackFolder = File(worldFolder, "datapacks")

        if (!dataPackFolder.exists()) {
            val createSuccess = dataPackFolder.mkdirs()
            // The copy is skipped if the folder cannot be created.
            if (!createSuccess) {
                logger.warning("Could not load datapack folder")
                return
            }
        }

        val dataPackFile = File(dataPackFolder, "smallbiomes.zip")

        try {
            // A resource name without a leading slash resolves relative to this class's package.
            // REPLACE_EXISTING overwrites any zip copied on an earlier run.
            Files.copy(
                javaClass.getResourceAsStream("smallbiomes.zip") as InputStream,
                dataPackFile.toPath(),
                StandardCopyOption.REPLACE_EXISTING
            )
        } catch (exception: IOException) {
            logger.warning("Could not load pack: ${exception.message}")
        }
    }
}
