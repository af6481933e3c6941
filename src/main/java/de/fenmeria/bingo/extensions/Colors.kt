package de.fenmeria.bingo.extensions

import net.kyori.adventure.text.minimessage.MiniMessage

/**
 * The MiniMessage instance that every text of the plug-in is parsed with.
 */
val mm = MiniMessage.miniMessage()

// Minecraft's chat colours, under the names the plug-in uses.
private val colors = mapOf(
    "gray" to "#AAAAAA",
    "darkblue" to "#0000AA",
    "orange" to "#FFAA00",
    "red" to "#FF5555",
    "green" to "#55FF55",
    "yellow" to "#FFFF55",
    "white" to "#FFFFFF"
)

/**
 * The MiniMessage colour tag for a colour name, e.g. "<color:#FF5555>" for "red".
 */
fun color(name: String) = "<color:${colors.getValue(name)}>"
