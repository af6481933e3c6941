// Stand-in for KSpigot's general extensions.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions

import net.kyori.adventure.text.Component
import org.bukkit.Bukkit

val server get() = Bukkit.server

/**
 * A snapshot list, not Bukkit's live view.
 */
val onlinePlayers get() = Bukkit.server.onlinePlayers

fun broadcast(message: Component) = Bukkit.server.broadcast(message)
