package de.fenmeria.bingo.extensions

import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.server
import org.bukkit.World
import java.io.File

fun World.delete() {
    // Passes only the world's name on to deleteWorld.
    deleteWorld(this.name)
}

/**
 * Deletes the folder of the world with this name in the server's world container.
 */
fun deleteWorld(name: String) = File(server.worldContainer, name).deleteRecursively()
