/*
 * Turns MiniMessage-formatted strings into Adventure Components using the shared mm instance.
 */
package de.fenmeria.bingo.extensions.message

import de.fenmeria.bingo.extensions.mm
import net.kyori.adventure.text.Component

object MiniMessageHelper {
    fun message(message: String): Component {
        return mm.deserialize(message)
    }
}
