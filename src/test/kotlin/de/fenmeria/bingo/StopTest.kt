/*
 * /stop must be refused for a player without permission. Run by an operator, it kicks every online
 * player and disables the plug-in, and the server stops.
 */
package de.fenmeria.bingo

import de.fenmeria.bingo.Game.play
import org.bukkit.Bukkit
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StopTest {
    @Test
    fun `stop kicks everyone and shuts the server down, for permitted players only`() {
        assertTrue("Unknown or incomplete command" in play("join alice op", "join bob", "bob /stop"))
        val out = play("alice /stop")
        assertTrue("alice kicked: <red>Runde beendet!" in out && "bob kicked: <red>Runde beendet!" in out)
        assertTrue("[Bingo] INFO: The Plugin was disabled!" in out)
        assertFalse(Bukkit.server.running)
        assertTrue(Bukkit.server.onlinePlayers.isEmpty())
    }
}
