// Stand-in for the Minecraft server (Paper), which no registry serves: a plain in-memory server
// with players, flat worlds, a tick scheduler, an event bus and a command dispatcher. It has no
// network and no client; what a client would show is printed, a line each.
package org.bukkit

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable
import java.io.File

class Server(val worldContainer: File) {
    val onlineMode = true
    val players = LinkedHashMap<String, Player>()
    val worlds = mutableListOf<World>()
    /** The names on the whitelist; a player is put on it through [Player.isWhitelisted]. */
    val whitelist = mutableSetOf<String>()
    var hasWhitelist = false
    val commandDispatcher = CommandDispatcher<Player>()
    val listeners = mutableListOf<Pair<Class<*>, (Event) -> Unit>>()
    lateinit var plugin: JavaPlugin
    var running = true
    private var currentTick = 0L
    private val tasks = mutableListOf<ScheduledTask>()

    val onlinePlayers get() = players.values.toList()

    fun getWorld(name: String) = worlds.find { it.name == name }

    fun createWorld(name: String) = World(name, File(worldContainer, name).apply { mkdirs() }).also { worlds += it }

    fun setWhitelist(value: Boolean) {
        hasWhitelist = value
    }

    fun shutdown() {
        if (running) {
            running = false
            plugin.onDisable()
        }
    }

    /** Paper's broadcast: every online player is shown the message. */
    fun broadcast(message: Component) = onlinePlayers.forEach { it.sendMessage(message) }

    fun callEvent(event: Event) = listeners.filter { it.first.isInstance(event) }.forEach { guard { it.second(event) } }

    /** A player logs in at the spawn of "world", unless the whitelist is on and lacks the name. */
    fun join(name: String, op: Boolean) {
        if (hasWhitelist && name !in whitelist) return println("$name: You are not whitelisted on this server!")
        val player = Player(name, op, getWorld("world")!!.spawnLocation)
        players[name] = player
        PlayerJoinEvent(player).also(::callEvent).joinMessage()?.let(::broadcast)
    }

    fun quit(player: Player) {
        players.remove(player.name)
        PlayerQuitEvent(player).also(::callEvent).quitMessage()?.let(::broadcast)
    }

    /** Runs a command line that the player typed, without its slash. */
    fun dispatch(player: Player, line: String) = guard {
        try {
            commandDispatcher.execute(line, player)
        } catch (e: CommandSyntaxException) {
            player.sendMessage(Component.text(e.message!!, NamedTextColor.RED))
        }
    }

    /** Runs [task] after [delay] ticks (at least one), then every [period] ticks if one is given. */
    fun schedule(task: BukkitRunnable, delay: Long, period: Long?) {
        tasks += ScheduledTask(task, currentTick + maxOf(1, delay), period)
    }

    fun tick(count: Int) = repeat(count) {
        currentTick++
        for (task in tasks.filter { it.next <= currentTick }) {
            if (!task.runnable.isCancelled) guard { task.runnable.run() }
            if (task.period == null || task.runnable.isCancelled) tasks -= task else task.next += task.period
        }
    }

    private class ScheduledTask(val runnable: BukkitRunnable, var next: Long, val period: Long?)
}

/** Runs what the plug-in hands the server; what it throws is printed and the server goes on. */
fun guard(block: () -> Unit) = try {
    block()
} catch (e: Exception) {
    e.printStackTrace(System.out)
}

/** A component in MiniMessage form, as the stand-in prints it. */
fun mini(component: Component) = MiniMessage.miniMessage().serialize(component)
