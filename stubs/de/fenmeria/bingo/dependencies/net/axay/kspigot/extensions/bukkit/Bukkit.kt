// Stand-in for KSpigot's Bukkit extensions: titles and a component's plain text.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import net.kyori.adventure.title.Title
import org.bukkit.entity.Player

fun Player.title(mainText: Component? = null, subText: Component? = null) =
    showTitle(Title.title(mainText ?: Component.empty(), subText ?: Component.empty()))

fun Component.plainText() = PlainTextComponentSerializer.plainText().serialize(this)
