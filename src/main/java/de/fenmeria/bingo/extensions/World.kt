package de.fenmeria.bingo.extensions

import org.bukkit.World

fun World.delete() {
    // Passes only the world's name on to deleteWorld.
    deleteWorld(this.name)
}
