// Stand-in for the Minecraft server's start and console: loads the plug-in as a server does, then
// plays the players, one action a line from standard input, and prints what they are shown.
package console

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.Server
import org.bukkit.block.BlockFace
import org.bukkit.entity.ArmorStand
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.FoodLevelChangeEvent
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.server.ServerListPingEvent
import org.bukkit.guard
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.MapMeta
import org.bukkit.map.MapCanvas
import org.bukkit.mini
import org.bukkit.plugin.PluginDescriptionFile
import org.bukkit.plugin.java.JavaPlugin
import java.io.File
import javax.imageio.ImageIO

val server = Server(File("worlds"))
val skins = SkinServer()

/** Starts the plug-in that plugin.yml names: onLoad, then the three worlds, then onEnable. */
fun start() {
    Bukkit.server = server
    System.setProperty("bingo.skinUrl", skins.url)
    val description = PluginDescriptionFile(Server::class.java.getResource("/plugin.yml")!!.readText())
    val plugin = Class.forName(description.main).getDeclaredConstructor().newInstance() as JavaPlugin
    plugin.description = description
    server.plugin = plugin
    plugin.onLoad()
    listOf("world", "world_nether", "world_the_end").forEach(server::createWorld)
    plugin.onEnable()
}

fun main() {
    start()
    while (server.running) act(readlnOrNull() ?: break)
    server.shutdown()
    skins.stop()
}

/** Carries out one console action; README.md lists them. */
fun act(line: String) = guard {
    // A real Minecraft server takes joins over the network and ticks on its own clock. Here, every
    // join, quit, tick, ping and player action arrives only as a console line.
    val word = line.trim().split(" ")
    when (word[0]) {
        "join" -> server.join(word[1], word.getOrNull(2) == "op")
        "quit" -> server.quit(server.players.getValue(word[1]))
        "tick" -> server.tick(word[1].toInt())
        "ping" -> println("motd: " + mini(ServerListPingEvent().also(server::callEvent).motd()))
        "skin" -> skins.skins[word[1]] = File(word[2]).readBytes()
        "stop" -> server.shutdown()
        "" -> {}
        else -> play(server.players[word[0]] ?: return@guard println("${word[0]} is not online"), word.drop(1), line.substringAfter("/"))
    }
}

private fun play(player: Player, word: List<String>, command: String) {
    val under = player.location.block.getRelative(BlockFace.DOWN)
    when (word[0]) {
        "tab" -> println("${player.name} tab: " + server.commandDispatcher.suggest(command, player).joinToString(" "))
        "use" -> server.callEvent(PlayerInteractEvent(player, player.inventory.getItem(word[1].toInt())))
        "click" -> report(player, word[0], InventoryClickEvent(player.openInventory!!, word[1].toInt(), word[2] == "right"))
        "give" -> player.inventory.addItem(ItemStack(Material.valueOf(word[1])))
        "tp" -> player.teleport(Location(player.world, word[1].toDouble(), word[2].toDouble(), word[3].toDouble()))
        "break" -> report(player, word[0], BlockBreakEvent(under, player))
        "place" -> report(player, word[0], BlockPlaceEvent(under, player))
        "hunger" -> report(player, word[0], FoodLevelChangeEvent(player))
        "fall" -> report(player, word[0], EntityDamageEvent(player))
        "hit" -> report(player, word[0], EntityDamageByEntityEvent(player, server.players.getValue(word[1])))
        "look" -> look(player)
        "map" -> drawMap(player, File(word[1]))
        else -> if (word[0].startsWith("/")) server.dispatch(player, command) else println("unknown action: ${word[0]}")
    }
}

private fun report(player: Player, action: String, event: Event) {
    server.callEvent(event)
    println("${player.name} $action: " + if (event.isCancelled) "cancelled" else "allowed")
}

private fun describe(item: ItemStack) =
    listOfNotNull(item.type.name, item.itemMeta.displayName()?.let(::mini), item.itemMeta.lore()?.joinToString(" / ", transform = ::mini)).joinToString(" ")

private fun look(player: Player) {
    val name = player.name
    with(player.location) { println("$name at ${world?.name} $x $y $z, ${player.gameMode}, list name: ${player.listName?.let(::mini)}") }
    player.inventory.contents.forEachIndexed { slot, item -> item?.let { println("$name ${if (slot == 40) "off hand" else "slot $slot"}: ${describe(it)}") } }
    player.openInventory?.let { view ->
        println("$name view: ${mini(view.title())}")
        view.topInventory.contents.forEachIndexed { slot, item -> item?.let { println("$name view slot $slot: ${describe(it)}") } }
    }
    println("$name action bar: ${player.actionBar?.let(::mini)}")
    println("$name sidebar: ${player.sidebarTitle?.let(::mini)}")
    player.sidebar.forEach { (line, text) -> println("$name sidebar $line: ${mini(text)}") }
    player.passengers.forEach { println("$name passenger: ${it.javaClass.simpleName} wearing ${(it as? ArmorStand)?.equipment?.helmet?.let(::describe)}") }
}

/** Draws the map in the player's off hand through its renderers and writes it as a PNG. */
private fun drawMap(player: Player, file: File) {
    val view = (player.inventory.getItemInOffHand()?.itemMeta as? MapMeta)?.mapView ?: return println("${player.name} has no map in the off hand")
    val canvas = MapCanvas()
    view.renderers.forEach { it.render(view, canvas, player) }
    ImageIO.write(canvas.image, "png", file)
    println("${player.name} map: $file")
}
