/*
 * Checks the rules behind a round by calling the util functions directly, with no console actions.
 * These functions need the plug-in running, so each instance touches Game first.
 */
package de.fenmeria.bingo

import de.fenmeria.bingo.commands.createBoard
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.timer.Timer
import de.fenmeria.bingo.util.ItemDifficulty
import de.fenmeria.bingo.util.easyItems
import de.fenmeria.bingo.util.getItems
import de.fenmeria.bingo.util.hardItems
import de.fenmeria.bingo.util.hasItem
import de.fenmeria.bingo.util.hasNoItemsLeft
import de.fenmeria.bingo.util.itemDifficulty
import de.fenmeria.bingo.util.items
import de.fenmeria.bingo.util.mat
import de.fenmeria.bingo.util.removeItem
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.time.Duration.Companion.seconds

/** The rules that the round rests on. */
class RulesTest {
    init {
        // Reading startLog initialises Game, which starts the plug-in once per JVM.
        Game.startLog
    }

    @Test
    fun `each difficulty draws its board from its own filter`() {
        assertTrue(listOf(Material.STONE, Material.DIRT, Material.BREAD, Material.PUMPKIN).all { it in mat() })
        assertTrue(listOf(Material.AIR, Material.WATER, Material.BEDROCK, Material.MAP, Material.ENDER_PEARL, Material.COMMAND_BLOCK).none { it in mat() })
        assertTrue(listOf(Material.STONE, Material.RED_DYE, Material.OAK_LOG, Material.GLASS).all { it in easyItems() })
        assertTrue(listOf(Material.DIRT, Material.BREAD, Material.CAVE_AIR, Material.LIGHT_GRAY_STAINED_GLASS, Material.REDSTONE_WIRE).none { it in easyItems() })
        assertTrue(listOf(Material.PUMPKIN, Material.COPPER_INGOT, Material.NETHERITE_INGOT, Material.RED_TULIP).all { it in hardItems() })
        assertTrue(listOf(Material.STONE, Material.DIRT, Material.POTTED_FERN).none { it in hardItems() })
        for ((difficulty, pool) in listOf(ItemDifficulty.EASY to easyItems(), ItemDifficulty.HARD to hardItems(), ItemDifficulty.RANDOM to mat())) {
            itemDifficulty = difficulty
            val board = createBoard(30)
            // createBoard(30) must draw between 1 and 30 materials, all from the chosen
            // difficulty's pool and none marked as found.
            assertTrue(pool.containsAll(board.keys) && board.size in 1..30 && board.values.none { it }, difficulty.name)
        }
    }

    @Test
    fun `a team's items are found one material at a time until none is left`() {
        // Writing the map directly gives YELLOW one missing material and one found material.
        items[Team.YELLOW] = mapOf(Material.STONE to false, Material.DIRT to true)
        assertTrue(Team.YELLOW.hasItem(Material.STONE))
        assertFalse(Team.YELLOW.hasItem(Material.DIRT) || Team.YELLOW.hasItem(Material.APPLE))
        // A material that is not on the board changes nothing.
        Team.YELLOW.removeItem(Material.APPLE)
        assertEquals(listOf(Material.STONE), getItems(Team.YELLOW))
        assertFalse(Team.YELLOW.hasNoItemsLeft())
        Team.YELLOW.removeItem(Material.STONE)
        // Finding an item marks its entry true instead of removing it.
        assertEquals(mapOf(Material.STONE to true, Material.DIRT to true), items[Team.YELLOW])
        assertTrue(Team.YELLOW.hasNoItemsLeft())
    }

    @Test
    fun `the timer shows minutes and seconds, and hours from one hour`() {
        // Under an hour, only minutes and seconds show, behind the gray colour tag.
        Timer.time = 3599.seconds
        assertEquals("<color:#AAAAAA>59:59", Timer.formatTime())
        // 3725 seconds is 1 h 2 min 5 s, so the hours appear: 01:02:05.
        Timer.time = 3725.seconds
        assertEquals("<color:#AAAAAA>01:02:05", Timer.formatTime())
    }
}
