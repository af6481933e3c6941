package de.fenmeria.bingo

import de.fenmeria.bingo.Game.play
import de.fenmeria.bingo.Game.player
import de.fenmeria.bingo.util.openItemsItem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** A start with an amount that fills no whole row of the board view. */
class StartAmountTest {
    @Test
    fun `start with 10 items shows them in two rows and starts the round`() {
        play("join alice op", "alice /start 10", "tick 230")
        assertEquals(18, player("alice").openInventory!!.topInventory.size)
        assertEquals(openItemsItem, player("alice").inventory.getItem(8))
    }
}
