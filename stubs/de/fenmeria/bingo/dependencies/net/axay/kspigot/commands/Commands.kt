// Stand-in for KSpigot's command DSL: builds a brigadier tree and registers it with the stand-in
// server as soon as the command is built.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.commands

import com.mojang.brigadier.CommandNode
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import com.mojang.brigadier.context.CommandContext as BrigadierContext

class CommandContext(val nmsContext: BrigadierContext<Player>) {
    val player get() = nmsContext.source
    val world get() = player.world
    val server get() = Bukkit.server

    inline fun <reified T : Any> getArgument(name: String): T = nmsContext.getArgument(name, T::class.javaObjectType)
}

fun command(name: String, builder: CommandNode<Player>.() -> Unit) =
    CommandNode<Player>(name, null).apply(builder).also(Bukkit.server.commandDispatcher::register)

fun CommandNode<Player>.requiresPermission(permission: String) {
    requirement = { it.hasPermission(permission) }
}

fun CommandNode<Player>.runs(executor: CommandContext.() -> Unit) {
    command = { CommandContext(it).executor() }
}

inline fun CommandNode<Player>.literal(name: String, builder: CommandNode<Player>.() -> Unit) {
    children += CommandNode<Player>(name, null).apply(builder)
}

/**
 * The type to parse comes only from T here, where KSpigot's argument also takes a brigadier
 * ArgumentType to parse with.
 */
inline fun <reified T : Any> CommandNode<Player>.argument(name: String, builder: CommandNode<Player>.() -> Unit) {
    children += CommandNode<Player>(name, T::class.javaObjectType).apply(builder)
}

fun CommandNode<Player>.suggestList(suggestions: () -> Collection<Any?>) {
    this.suggestions = suggestions
}

fun CommandNode<Player>.simpleSuggests(suggestions: () -> Collection<Any?>) = suggestList(suggestions)
