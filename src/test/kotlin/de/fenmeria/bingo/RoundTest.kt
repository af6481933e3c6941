/*
 * Plays one round from start to win, and each test picks up the state the earlier ones left: the
 * board, the found items, the timer and the phase are shared. The @BeforeAll sets up the teams and
 * the map setting, then starts with 9 items and keeps that output for the first test.
 * @Order(Int.MAX_VALUE) puts the win test last, because it ends the round and any round command
 * after it would be refused.
 */
package de.fenmeria.bingo

import de.fenmeria.bingo.Game.play
import de.fenmeria.bingo.Game.player
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.plainText
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.timer.Timer
import de.fenmeria.bingo.util.backpack
import de.fenmeria.bingo.util.boardItems
import de.fenmeria.bingo.util.getCollectedItems
import de.fenmeria.bingo.util.getItems
import de.fenmeria.bingo.util.items
import de.fenmeria.bingo.util.openItemsItem
import de.fenmeria.bingo.util.phase
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.entity.ArmorStand
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import java.awt.Color
import java.io.File
import javax.imageio.ImageIO
import kotlin.time.Duration.Companion.seconds

/**
 * Jobs of a round: alice in team #2, cleo in team #3, bob watching; the win comes last. bob is
 * moved to the watchers only after the draw, so no watcher is online when the board is handed
 * out, as when the only watchers join during the round.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class RoundTest {
    companion object {
        /**
         * Output of the start and its countdown, which the first test reads.
         */
        private lateinit var startOut: String

        @JvmStatic
        @BeforeAll
        fun start() {
            // alice joins team #2 through slot 1 of the team menu, and cleo and bob join by
            // command. Slot 25 of the settings switches the map setting, so the round hands out
            // the filled map that the first test checks.
            play("join alice op", "join bob", "join cleo", "alice use 0", "alice click 1 left", "alice /teams add cleo RED", "alice /teams add bob GREEN", "alice use 4", "alice click 25 left")
            // 9 is the smallest amount that start accepts, and 230 ticks carry the countdown to
            // its end.
            startOut = play("alice /start 9", "alice /teams add bob SPECTATOR", "tick 230")
        }
    }

    private val world get() = Bukkit.server.getWorld("world")!!
    private fun view(name: String) = player(name).openInventory!!
    /**
     * The first material the team still has to find.
     */
    private fun missing(team: Team) = getItems(team).first()

    @Test
    fun `start counts down, opens the round and hands out the round items`() {
        // alice in a team and bob, now watching, must both see each second from 10 to 1, and no 0.
        assertTrue((10 downTo 1).all { "alice title: <green>$it | " in startOut && "bob title: <green>$it | " in startOut })
        assertFalse("title: <green>0 " in startOut)
        assertTrue("cleo: <dark_gray>| <white><bold>Bingo</bold> <dark_gray>x <gray>Bitte während der Runde nicht leaven" in startOut)
        assertTrue("alice sound: ENTITY_PLAYER_LEVELUP" in startOut)
        assertEquals(GamePhase.RUNNING, phase)
        assertEquals(Material.AIR, world.getBlockAt(-5, 67, 2).type)
        assertTrue(Bukkit.server.hasWhitelist)
        assertEquals(openItemsItem, player("alice").inventory.getItem(8))
        assertEquals(Material.FILLED_MAP, player("cleo").inventory.getItemInOffHand()!!.type)
        assertEquals(GameMode.SPECTATOR, player("bob").gameMode)
        assertEquals(0L, world.fullTime)
        // Each team's shared backpack has 27 slots.
        assertEquals(27, backpack[Team.RED]!!.size)
        assertTrue(player("alice").sidebar[1]!!.plainText().endsWith("#2"))
        assertTrue("Das Spiel darf nicht bereits laufen." in play("alice /start"))
    }

    @Test
    fun `bingo shows the board with found items as green panes`() {
        // A material that alice's team still lacks; after it is given, 10 ticks let the inventory
        // check run before the board opens.
        val found = missing(Team.DARK_BLUE)
        play("alice give $found", "tick 10", "alice /bingo")
        assertEquals("Bingo » Aufgaben", view("alice").title().plainText())
        val slots = view("alice").topInventory.contents.filterNotNull()
        assertEquals(boardItems.size, slots.size)
        // The board view lists boardItems in key order, so the found material's pane is at its key
        // index.
        val pane = slots[boardItems.keys.indexOf(found)]
        assertEquals(Material.GREEN_STAINED_GLASS_PANE, pane.type)
        assertEquals("Bereits gefunden!", pane.itemMeta.lore()!!.single().plainText())
        // Missing items stay in the view as their own material.
        assertTrue(slots.map { it.type }.containsAll(getItems(Team.DARK_BLUE)))
    }

    @Test
    fun `a right click on a missing board item puts it on the head, and every click is cancelled`() {
        play("cleo /bingo")
        val slot = boardItems.keys.indexOf(missing(Team.RED))
        // Left, right, right on the same slot: every click must be cancelled, and the single()
        // below requires cleo to end up with exactly one passenger.
        val out = play("cleo click $slot left", "cleo click $slot right", "cleo click $slot right")
        assertEquals(3, Regex("cleo click: cancelled").findAll(out).count())
        val stand = player("cleo").passengers.single() as ArmorStand
        assertTrue(stand.isMarker && stand.isSmall && !stand.isVisible)
        assertEquals(missing(Team.RED), stand.equipment.helmet!!.type)
    }

    @Test
    fun `the items bundle opens the board`() {
        play("cleo use 8")
        assertEquals("Bingo » Aufgaben", view("cleo").title().plainText())
    }

    @Test
    fun `an item of the board in the inventory is found once for the team`() {
        val item = missing(Team.RED)
        // The number of items still missing before the find; for example, if it is 8, one of the 9
        // was already found, and the count afterwards reads 2/9.
        val left = getItems(Team.RED).size
        val out = play("cleo give $item", "tick 10")
        assertTrue(Regex("cleo title: <bold><green>[\\w ]+ \\| <gray>wurde von euch gefunden.").containsMatchIn(out))
        // Only cleo's team is told, so none of alice's lines may carry the message.
        assertTrue("cleo sound: ENTITY_EXPERIENCE_ORB_PICKUP" in out && "wurde von euch gefunden" !in out.lines().filter { it.startsWith("alice") }.joinToString())
        assertEquals(true, items[Team.RED]!![item])
        assertEquals(left - 1, getItems(Team.RED).size)
        assertEquals("${9 - left + 1}/9", getCollectedItems(player("cleo")))
        // Giving the same material again finds nothing new.
        assertFalse("gefunden" in play("cleo give $item", "tick 10"))
        assertEquals("Deine Items: ${getCollectedItems(player("cleo"))}", player("cleo").sidebar[3]!!.plainText())
    }

    @Test
    fun `the action bar switches between the title line and the team's progress`() {
        // Two samples taken 300 ticks apart must be the two texts, in either order.
        play("tick 300")
        val first = player("cleo").actionBar!!.plainText()
        play("tick 300")
        val second = player("cleo").actionBar!!.plainText()
        assertEquals(setOf("Bingo 1.0.0 - von MaxMuster", "Team #3 - Aufgaben: ${9 - getItems(Team.RED).size} / 9"), setOf(first, second))
    }

    @Test
    fun `backpack opens the team's shared backpack`() {
        play("alice /backpack")
        // assertSame requires the view to show the team's own backpack inventory itself.
        assertSame(backpack[Team.DARK_BLUE], view("alice").topInventory)
        assertEquals("Bingo » Backpack", view("alice").title().plainText())
    }

    @Test
    fun `the map draws the team's board, found green and missing red`() {
        val file = File("target/board.png")
        play("alice map $file")
        val image = ImageIO.read(file)
        // (5, 5) lies in the dark grey frame around the cells.
        assertEquals(Color.darkGray.rgb, image.getRGB(5, 5))
        // The 9 entries, in map order, form groups of three. Entry k has x index k / 3 and y index
        // k % 3, and is checked at its cell centre 18 + index * 32 + 15; for example, entry 5 is
        // checked at (65, 97).
        items[Team.DARK_BLUE]!!.entries.chunked(3).forEachIndexed { row, entries ->
            entries.forEachIndexed { column, (_, found) ->
                assertEquals(if (found) Color.GREEN.rgb else Color.RED.rgb, image.getRGB(18 + row * 32 + 15, 18 + column * 32 + 15))
            }
        }
    }

    @Test
    fun `the timer counts seconds and the scoreboard shows them`() {
        val before = Timer.time
        // 40 ticks make 2 seconds, at 20 ticks a second.
        play("tick 40")
        assertEquals(before + 2.seconds, Timer.time)
        play("tick 10")
        // For example, 125 seconds gives the sidebar title Bingo - 02:05.
        assertEquals("Bingo - %02d:%02d".format(Timer.time.inWholeMinutes, Timer.time.inWholeSeconds % 60), player("alice").sidebarTitle!!.plainText())
    }

    @Test
    fun `in the round breaking, placing and damage are allowed, hunger and hits are not`() {
        val out = play("alice break", "alice place", "alice fall", "alice hunger", "alice hit cleo")
        // The results must come in the same order as the actions.
        assertEquals(listOf("allowed", "allowed", "allowed", "cancelled", "cancelled"), Regex("alice \\w+: (\\w+)").findAll(out).map { it.groupValues[1] }.toList())
    }

    @Test
    fun `a player joining after the lobby watches`() {
        // bob rejoins during the round, and the board command must not throw for him as a watcher.
        assertFalse("Exception" in play("quit bob", "join bob", "tick 600", "bob /bingo"))
        assertEquals(GameMode.SPECTATOR, player("bob").gameMode)
        // A late joiner gets no team item in slot 0.
        assertEquals(null, player("bob").inventory.getItem(0))
    }

    @Test
    @Order(Int.MAX_VALUE)
    fun `all items end the round with a win for everyone`() {
        val out = play("alice /allItems", "tick 10")
        assertTrue(player("alice").inventory.contents.mapNotNull { it?.type }.containsAll(boardItems.keys))
        // cleo sees exactly one win title, and it names alice's team #2.
        assertEquals(1, Regex("cleo title: <green>Team #2 \\| <gray>hat das Spiel gewonnen").findAll(out).count())
        assertTrue("bob sound: UI_TOAST_CHALLENGE_COMPLETE" in out)
        assertEquals(GamePhase.END, phase)
        assertEquals("Runde beendet.", player("cleo").sidebar[3]!!.plainText())
        // After the end, a new start is refused until the server restarts.
        assertTrue("Der Server muss neugestartet werden." in play("alice /start 9"))
        assertTrue("Das Spiel muss gestartet sein" in play("alice /backpack"))
    }
}
