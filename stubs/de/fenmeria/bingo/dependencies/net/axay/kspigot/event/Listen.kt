// Stand-in for KSpigot's listen: registers a handler for one event type with the stand-in server.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.event

import org.bukkit.Bukkit
import org.bukkit.event.Event
import org.bukkit.event.Listener

inline fun <reified T : Event> listen(crossinline onEvent: (T) -> Unit): Listener {
    Bukkit.server.listeners += T::class.java to { event: Event -> onEvent(event as T) }
    return object : Listener {}
}
