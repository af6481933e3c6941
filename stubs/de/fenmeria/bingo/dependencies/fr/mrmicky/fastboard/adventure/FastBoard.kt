// Stand-in for FastBoard, whose real form drives a server's network internals: a player's sidebar,
// kept on the stand-in player, where the console's `look` shows it.
package de.fenmeria.bingo.dependencies.fr.mrmicky.fastboard.adventure

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player

class FastBoard(private val player: Player) {
    init {
        player.sidebarTitle = Component.empty()
        player.sidebar.clear()
        shown[player] = this
    }

    /** Removes the board; the sidebar is emptied only while it still shows this board. */
    fun delete() {
        if (shown.remove(player, this)) {
            player.sidebarTitle = null
            player.sidebar.clear()
        }
    }

    fun updateTitle(title: Component) {
        player.sidebarTitle = title
    }

    fun updateLine(line: Int, text: Component) {
        player.sidebar[line] = text
    }

    private companion object {
        val shown = HashMap<Player, FastBoard>()
    }
}
