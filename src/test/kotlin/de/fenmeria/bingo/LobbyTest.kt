/*
 * Drives the plug-in's lobby through console actions and checks what players are shown and the
 * state the server is left in. Game is a shared object, so its first use in the @BeforeAll starts
 * the plug-in, and every test then shares that running server and alice as an operator. Tests join
 * their own players under fresh names. Tests that depend on the settings globals (maxTeamSize,
 * itemDifficulty, map) set them first, because earlier tests in the same JVM may have changed
 * them. Skins are PNG files written under target and handed to the skin server with the skin
 * action.
 */
package de.fenmeria.bingo

import com.bralato.loader.IconBuilder
import com.bralato.loader.processor.Icons
import de.fenmeria.bingo.Game.play
import de.fenmeria.bingo.Game.player
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.plainText
import de.fenmeria.bingo.extensions.boost
import de.fenmeria.bingo.extensions.clearInventory
import de.fenmeria.bingo.extensions.delete
import de.fenmeria.bingo.extensions.getUnderBlock
import de.fenmeria.bingo.extensions.getUnderMaterial
import de.fenmeria.bingo.extensions.isInArea
import de.fenmeria.bingo.extensions.killPlayer
import de.fenmeria.bingo.extensions.message.MiniMessageHelper
import de.fenmeria.bingo.extensions.team
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.teams.Team
import de.fenmeria.bingo.util.ItemDifficulty
import de.fenmeria.bingo.util.itemDifficulty
import de.fenmeria.bingo.util.map
import de.fenmeria.bingo.util.maxTeamSize
import de.fenmeria.bingo.util.phase
import de.fenmeria.bingo.util.settingsItem
import de.fenmeria.bingo.util.teamItem
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Bukkit
import org.bukkit.GameRule
import org.bukkit.Location
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Jobs of the lobby, before any round starts. */
class LobbyTest {
    companion object {
        /**
         * The main world's level.dat under the worlds folder the server is created on; whether it
         * still exists after start shows whether the old worlds were deleted.
         */
        private val oldWorld = File("worlds/world/level.dat")

        @JvmStatic
        @BeforeAll
        fun start() {
            // The fake old world has to exist before Game is first touched, since touching Game
            // runs start, and the first test checks that start deleted it.
            oldWorld.parentFile.mkdirs()
            oldWorld.writeText("old")
            // First use of Game: its startLog initialiser starts the plug-in now, after the file
            // above exists, and alice then joins as the operator that the permission tests need.
            play("join alice op")
        }
    }

    private val server get() = Bukkit.server
    /**
     * Plain-text title of the player's open inventory; the !! fails the test when nothing is open.
     */
    private fun title(name: String) = player(name).openInventory!!.title().plainText()

    @Test
    fun `start deletes the old worlds, builds the enclosure, sets the rules and logs the teams`() {
        val world = server.getWorld("world")!!
        assertFalse(oldWorld.exists())
        // Glass at these two points and air at (5, 64, 5) are what the enclosure built by start is
        // expected to leave.
        assertEquals(Material.LIGHT_GRAY_STAINED_GLASS, world.getBlockAt(-5, 67, 2).type)
        assertEquals(Material.LIGHT_GRAY_STAINED_GLASS, world.getBlockAt(0, 64, 0).type)
        assertEquals(Material.AIR, world.getBlockAt(5, 64, 5).type)
        assertEquals(0, world.gameRules[GameRule.SPAWN_RADIUS])
        assertTrue(server.worlds.all { it.gameRules[GameRule.KEEP_INVENTORY] == true })
        assertFalse(server.hasWhitelist)
        // Each team's name must appear in a log line, so start has to log every entry of Team.
        assertTrue(Team.entries.all { "[Bingo] INFO: ${it.name}" in Game.startLog })
    }

    @Test
    fun `a joining player is announced, becomes a spectator and gets the lobby items`() {
        // Only dora joins as an operator, so only she should get the settings item in slot 4,
        // while emil still gets the team item in slot 0.
        val out = play("join dora op", "join emil")
        // Output lines start with the name of the player who sees them, so this is alice seeing
        // emil's join.
        assertTrue("alice: <dark_green>» <gray>emil" in out)
        assertEquals(Team.SPECTATOR, player("emil").team)
        assertEquals(settingsItem, player("dora").inventory.getItem(4))
        assertNull(player("emil").inventory.getItem(4))
        assertEquals(teamItem, player("emil").inventory.getItem(0))
    }

    @Test
    fun `a leaving player is announced with the head icon`() {
        // The skin action reads the PNG that skin writes and serves it for finn, so the quit
        // message can draw his head.
        val out = play("join finn", "skin finn ${skin("finn")}", "quit finn")
        // The head starts with the face's top left pixel, #112233; the glyph for its row follows
        // from the ascent the plug-in passes, here giving ICON6.
        assertTrue("alice: <#112233>${Icons.ICON6.icon}</#112233>" in out && "« <gray>finn" in out)
    }

    @Test
    fun `the team menu joins a team until it is full and cancels every click`() {
        // With a limit of 1, gina fills team #4 alone, so hugo's click must be refused.
        maxTeamSize = 1
        // Slot 0 holds the team item, and using it opens the team menu.
        play("join gina", "join hugo", "gina use 0")
        assertEquals("Bingo » Teams", title("gina"))
        // Slot 3 of the team menu is team #4, GREEN, as the checks below show.
        val out = play("gina click 3 left", "hugo use 0", "hugo click 3 left")
        assertTrue("gina: <!italic><gray>Du wurdest zu Team <green>#4" in out)
        // Both the accepted click and the refused click are reported as cancelled, so no banner
        // can be taken out of the menu.
        assertEquals(2, Regex("click: cancelled").findAll(out).count())
        assertEquals(Team.GREEN, player("gina").team)
        assertEquals(Team.SPECTATOR, player("hugo").team)
        assertEquals(Material.GREEN_BANNER, player("gina").inventory.getItem(0)!!.type)
        assertTrue("[#4] gina" in player("gina").listName!!.plainText())
        val banner = player("hugo").openInventory!!.topInventory.getItem(3)!!.itemMeta
        assertEquals("Team: #4 [1/1]", banner.displayName()!!.plainText())
        assertEquals("-  gina", banner.lore()!!.single().plainText())
        // Once gina quits, team #4 has room again, and the same click now lets hugo in.
        play("quit gina", "hugo click 3 left")
        assertEquals(Team.GREEN, player("hugo").team)
    }

    @Test
    fun `teams sets the size limit and adds players, with suggestions, for permitted players only`() {
        play("join ida")
        assertTrue("Maximale Teamgröße auf" in play("alice /teams maxTeamSize 3"))
        assertEquals(3, maxTeamSize)
        play("alice /teams add ida RED")
        assertEquals(Team.RED, player("ida").team)
        // The player argument suggests the online names that start with the typed prefix.
        assertTrue("ida" in play("alice tab /teams add i"))
        assertTrue("ORANGE DARK_BLUE RED GREEN YELLOW SPECTATOR" in play("alice tab /teams add ida "))
        // ida has no permission, so the command tree treats the node as missing and the line fails
        // as unknown; the limit stays 3.
        assertTrue("Unknown or incomplete command" in play("ida /teams maxTeamSize 5"))
        assertEquals(3, maxTeamSize)
    }

    @Test
    fun `the settings menu changes the team size down to 1, the difficulty and the map`() {
        // Resets the settings globals, because earlier tests in this JVM may have changed them and
        // the clicks below step from these values.
        maxTeamSize = 1
        itemDifficulty = ItemDifficulty.EASY
        map = false
        play("alice use 4")
        assertEquals("Settings", title("alice"))
        // A left click on slot 19 raises the size by one, from 1 to 2.
        play("alice click 19 left")
        assertEquals(2, maxTeamSize)
        assertEquals("Teamgröße: 2", player("alice").openInventory!!.topInventory.getItem(19)!!.itemMeta.displayName()!!.plainText())
        // Of the two right clicks, the first lowers 2 to 1 and the second would go below 1, so it
        // is refused with a message.
        assertTrue("Es geht nicht weiter runter!" in play("alice click 19 right", "alice click 19 right"))
        assertEquals(1, maxTeamSize)
        // Slot 25 switches the map setting, here from false to true.
        play("alice click 25 left")
        assertTrue(map)
        play("alice click 22 left")
        // After slot 22 is clicked, slot 20 must report its difficulty as already set.
        assertTrue("bereits auf" in play("alice click 20 left"))
        assertTrue("Schwer" in play("alice click 24 left"))
        assertEquals(ItemDifficulty.HARD, itemDifficulty)
        // Slot 0 switches the view to a menu whose slot 19 holds a white banner instead of the
        // team size.
        play("alice click 0 left")
        assertEquals(Material.WHITE_BANNER, player("alice").openInventory!!.topInventory.getItem(19)!!.type)
    }

    @Test
    fun `settings sets the team size and the difficulty by command`() {
        play("alice /settings")
        assertEquals("Settings", title("alice"))
        play("alice /settings maxTeamSize 4")
        assertEquals(4, maxTeamSize)
        assertTrue("Zufällig" in play("alice /settings itemDifficulty random"))
        assertEquals(ItemDifficulty.RANDOM, itemDifficulty)
        assertTrue("easy random hard" in play("alice tab /settings itemDifficulty "))
    }

    @Test
    fun `the round commands answer with a notice in the lobby and start ignores 8 items or fewer`() {
        // 8 is the highest amount that start still ignores, so the phase must stay LOBBY and no
        // countdown title may be printed.
        val out = play("alice /bingo", "alice /backpack", "alice /start 8")
        assertTrue("<#999999>[<blue>Bingo<#999999>]<#3d85c6> Das Bingoboard kann nur während der Runde aufgerufen werden." in out)
        assertTrue("Das Spiel muss gestartet sein" in out)
        assertEquals(GamePhase.LOBBY, phase)
        assertFalse("title" in out)
    }

    @Test
    fun `top puts the player on the highest block`() {
        // From x 20.5 and z -7.5, the block column is 20, -8, because blockZ rounds down. The top
        // command adds 0.5 to the block corner, which gives back -7.5. It adds 1.0 to the highest
        // block, so y 64 means that block is at y 63.
        play("alice tp 20.5 90 -7.5", "alice /top")
        with(player("alice").location) { assertEquals(listOf(20.5, 64.0, -7.5), listOf(x, y, z)) }
    }

    @Test
    fun `test shows the player's head from the skin server as a title`() {
        play("skin alice ${skin("alice")}")
        // The title starts with the #112233 corner pixel and goes on in the face colour #C68642.
        assertTrue("alice title: <#112233>${Icons.ICON6.icon}</#112233><#c68642>" in play("alice /test"))
    }

    @Test
    fun `the head icon takes each pixel's colour and row glyph, and is empty without a skin`() {
        play("skin jack ${skin("jack")}")
        val pixels = IconBuilder.Builder().withUsername("jack").withAscent(2).buildAsComponent().children().map { it as TextComponent }
        assertEquals(64, pixels.size)
        // buildAsComponent walks x in the outer loop and y in the inner one, so the first two
        // pixels are (0, 0) and (0, 1); with ascent 2 their rows take ICON3 and ICON4.
        assertEquals(listOf(Icons.ICON3.icon, Icons.ICON4.icon), pixels.take(2).map { it.content() })
        assertEquals(listOf(0x112233, 0xC68642), pixels.take(2).map { it.color()!!.value() })
        // No skin was given for nobody, so buildAsComponent takes its early empty return.
        assertEquals(Component.empty(), IconBuilder.Builder().withUsername("nobody").withAscent(5).buildAsComponent())
    }

    @Test
    fun `outside the round breaking, placing, damage, hunger and hits are cancelled`() {
        play("join kim")
        val out = play("kim break", "kim place", "kim fall", "kim hunger", "kim hit alice")
        assertEquals(5, Regex("kim \\w+: cancelled").findAll(out).count())
    }

    @Test
    fun `the server list names the plug-in and its version`() {
        assertTrue("motd: A server running <red><bold>Bingo</bold> 1.0.0 <#636060>- <gray>von DevExample" in play("ping"))
    }

    @Test
    fun `the player and world helpers work on the server`() {
        play("join lena")
        val lena = player("lena")
        val world = server.getWorld("world")!!
        // She stands on the grass at y 63, so there is a block under her to find.
        lena.teleport(Location(world, 20.5, 64.0, 20.5))
        assertEquals(Material.GRASS_BLOCK, lena.getUnderMaterial())
        assertEquals(63, lena.getUnderBlock()!!.y)
        // Both corners lie at y 0 while lena stands at y 64, so this area test does not compare
        // height.
        assertTrue(lena.isInArea(Location(world, 10.0, 0.0, 10.0), Location(world, 30.0, 0.0, 30.0)))
        // x 20.5 lies below the corner at 21, so lena is outside this area.
        assertFalse(lena.isInArea(Location(world, 21.0, 64.0, 21.0), Location(world, 30.0, 64.0, 30.0)))
        lena.teleport(Location(world, 20.5, 70.0, 20.5))
        // Six blocks above the ground, both helpers must give null.
        assertNull(lena.getUnderMaterial())
        assertNull(lena.getUnderBlock())
        lena.boost(0.0, 2.0, 0.0)
        assertEquals(2.0, lena.velocity.y)
        lena.killPlayer()
        assertEquals(0.0, lena.health)
        lena.clearInventory()
        assertTrue(lena.inventory.contents.all { it == null })
        // Deleting the world must also remove its folder on disk.
        server.getWorld("world_nether")!!.delete()
        assertFalse(File("worlds/world_nether").exists())
        assertEquals(Component.text("x", NamedTextColor.RED), MiniMessageHelper.message("<red>x"))
    }

    /** A skin whose face is #C68642 but for its top left pixel, #112233. */
    private fun skin(name: String) = File("target/$name.png").also { file ->
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB)
        // The face of a 64x64 skin sits at x 8 to 15 and y 8 to 15, so (8, 8) is its top left
        // pixel.
        for (x in 8 until 16) for (y in 8 until 16) image.setRGB(x, y, if (x == 8 && y == 8) 0xFF112233.toInt() else 0xFFC68642.toInt())
        ImageIO.write(image, "png", file)
    }
}
