package de.fenmeria.bingo.extensions.message

import org.bukkit.entity.Player

/**
 * A chat message behind one of the [MessagePrefix]es.
 */
class Message(private val prefix: MessagePrefix, private val text: String) {
    fun sendPlayerMessage(player: Player) {
        player.sendMessage(MiniMessageHelper.message(prefix.prefix + text))
    }
}
