// Stand-in for Bukkit's server list ping: the MOTD that the server list shows.
package org.bukkit.event.server

import net.kyori.adventure.text.Component
import org.bukkit.event.Event

class ServerListPingEvent : Event() {
    private var motd: Component = Component.text("A Minecraft Server")

    fun motd() = motd

    fun motd(motd: Component) {
        this.motd = motd
    }
}
