// Stand-in for brigadier, the Minecraft server's command library: a tree of literal and argument
// nodes, the parse of a typed line through it, and the suggestions for its last word.
package com.mojang.brigadier

import com.mojang.brigadier.context.CommandContext

/** A literal when [type] is null, else an argument of that type (Integer or String). */
class CommandNode<S>(val name: String, private val type: Class<*>?) {
    val children = mutableListOf<CommandNode<S>>()
    var requirement: (S) -> Boolean = { true }
    var command: ((CommandContext<S>) -> Unit)? = null
    var suggestions: (() -> Collection<Any?>)? = null

    /** The value this node reads from [word], or null when the word does not fit it. */
    fun parse(word: String): Any? = when (type) {
        null -> word.takeIf { it == name }
        Int::class.javaObjectType -> word.toIntOrNull()
        else -> word
    }

    fun suggest(prefix: String) =
        (if (type == null) listOf(name) else suggestions?.invoke().orEmpty().map { it.toString() }).filter { it.startsWith(prefix, true) }
}

class CommandSyntaxException(message: String) : Exception(message)

class CommandDispatcher<S> {
    private val root = CommandNode<S>("", null)

    fun register(node: CommandNode<S>) {
        root.children.removeIf { it.name == node.name }
        root.children += node
    }

    /** Follows the words down the tree; a node the source may not use counts as missing. */
    private fun walk(words: List<String>, source: S, values: HashMap<String, Any>) = words.fold(root) { node, word ->
        node.children.firstNotNullOfOrNull { child ->
            child.parse(word)?.takeIf { child.requirement(source) }?.let { value -> child.also { values[it.name] = value } }
        } ?: throw CommandSyntaxException("Unknown or incomplete command, see below for error: $word<--[HERE]")
    }

    fun execute(line: String, source: S) {
        val values = HashMap<String, Any>()
        val command = walk(line.split(" "), source, values).command ?: throw CommandSyntaxException("Unknown or incomplete command: $line")
        command(CommandContext(source, values))
    }

    fun suggest(line: String, source: S): List<String> {
        val words = line.split(" ")
        val node = runCatching { walk(words.dropLast(1), source, HashMap()) }.getOrNull() ?: return emptyList()
        return node.children.filter { it.requirement(source) }.flatMap { it.suggest(words.last()) }
    }
}
