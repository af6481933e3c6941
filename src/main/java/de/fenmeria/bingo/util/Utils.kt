package de.fenmeria.bingo.util

import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.onlinePlayers
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.plainText
import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.title
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.flags
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.itemStack
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.meta
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.setLore
import de.fenmeria.bingo.dependencies.net.axay.kspigot.main.kSpigotMainInstance
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import de.fenmeria.bingo.extensions.team
import de.fenmeria.bingo.game.GamePhase
import de.fenmeria.bingo.teams.Team
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.Sound
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack

var needed: MutableMap<Material, Boolean> = mutableMapOf<Material, Boolean>()
/*
    This is the backpack
    of the teams
 */
val backpack: MutableMap<Team, Inventory> = mutableMapOf()
/*
        Items each team
        has to find, mapped
        to whether they were found
    */
val items = HashMap<Team, Map<Material, Boolean>>()
/*
        difficulty of the
        randomly generated
        items
    */
var itemDifficulty = ItemDifficulty.EASY
/*
            maximum size
            for
            teams
        */
var maxTeamSize = 2
/*
            Game
            Phase
        */
var phase = GamePhase.LOBBY
/*
            Items shown
            in the task inventory
        */
var boardItems: MutableMap<Material, Boolean> = mutableMapOf<Material, Boolean>()
/*
            Size of the
            task inventory
        */
var itemAmount = 9
/*
        Version
        string
    */
val version = kSpigotMainInstance.pluginMeta.version
var map = false
/*
    Get materials,
    that are left
 */
fun getItems(team: Team) = ArrayList(
    items[team]!!.filter { !it.value }.keys
)
/**
 * [Team.hasItem] function to check whether the team still has to find a certain item.
 * Returns a boolean state to describe the situation.
 *
 * @return Boolean
 */
fun Team.hasItem(item: Material): Boolean = items[this]!!.any { item.name == it.key.name && !it.value }

/**
 * [Team.hasNoItemsLeft] function to check for if the team has already found all items.
 * Returns a boolean state to describe the situation.
 *
 * @return Boolean
 */
fun Team.hasNoItemsLeft(): Boolean = items[this]!!.none { !it.value }

/**
 * Marks the item as found by rebuilding the team's map. The matching key becomes true and keys
 * already true stay true, so {STONE=false, DIRT=true} with STONE gives {STONE=true, DIRT=true}. A
 * material not in the map changes nothing.
 */
fun Team.removeItem(item: Material) {
    val teamItems = items[this]?.toList()?.associate { (key, value) ->
        key to (item.name == key.name || value)
    }?.toMutableMap()
    // Throws a NullPointerException when the team has no entry in items. The whole map is replaced
    // because the stored value is a read-only Map.
    items[this] = teamItems!!
}

fun mat() : ArrayList<Material> {
    // Matching is by substring, so each part removes every name containing it, e.g. END drops
    // ENDER_PEARL; AIR removes only the airs and LIGHT only the light block. Only materials with a
    // creative category are kept.
    return Material.entries.filter {
        it.isItem
                && !it.name.contains("COMMAND_BLOCK")
                && !it.name.contains("DEBUG_STICK")
                && !it.name.contains("JIGSAW")
                && !it.name.endsWith("AIR")
                && !it.name.contains("SPAWN")
                && !it.name.contains("HEAD")
                && !it.name.contains("CORAL")
                && !it.name.contains("MUSHROOM")
                && !it.name.contains("BAMBOO")
                && !it.name.contains("HANGING")
                && !it.name.contains("TRIM")
                && !it.name.contains("BRUSH")
                && !it.name.contains("CHEST_BOAT")
                && !it.name.contains("CHERRY")
                && !it.name.contains("END_PORTAL_FRAME")
                && !it.name.contains("INFESTED")
                && !it.name.contains("LINGERING_POTION")
                && !it.name.contains("HORSE_ARMOR")
                && !it.name.contains("CHORUS")
                && !it.name.contains("END")
                && !it.name.contains("SHULKER")
                && !it.name.contains("CANDLE")
                && !it.name.contains("PATTERN")
                && !it.name.contains("POTION")
                && !it.name.contains("MANGROVE")
                && !it.name.contains("BUDDING")
                && !it.name.contains("NETHERITE")
                && !it.name.contains("BEDROCK")
                && !it.name.contains("MAP")
                && !it.name.contains("POTTERY")
                && !it.name.contains("ELYTRA")
                && !it.name.contains("DRAGON_EGG")
                && !it.name.equals("LIGHT")
                && !it.name.contains("BOAT")

                && it.creativeCategory != null
    }.distinctBy { it.name }.run {
        ArrayList(this)
    }
}


/**
 * Every online player sees the title. The sound plays at each player's own location at volume 0.2,
 * and each player's scoreboard is rebuilt.
 */
fun winGame(team: Team) {
    onlinePlayers.forEach {
        it.title(
            mm.deserialize("<color:#55FF55>Team #${team.teamId}"),
            mm.deserialize(color("gray") + "hat das Spiel gewonnen")
        )
        it.playSound(
            it.location, Sound.UI_TOAST_CHALLENGE_COMPLETE, 0.2F, 1F
        )
        createScoreboard(it)
    }
}

fun openInventory(player: Player) {
    // Bukkit accepts only sizes that are a multiple of 9, up to 54, so the size is rounded up to
    // whole rows. Entries of boardItems beyond the slot count are not shown, since the leftovers
    // from addItem are ignored.
    val inv = Bukkit.createInventory(null, minOf((itemAmount + 8) / 9 * 9, 54), mm.deserialize(color("darkblue") + "<bold>Bingo</bold> ${color("gray")}» ${color("darkblue")}Aufgaben"))

    boardItems.keys.forEach {
        // Drops the first and last character of the display name text, so "[Stone]" becomes
        // "Stone".
        val itemName = ItemStack(it).displayName().plainText().drop(1).dropLast(1)
        // hasItem is true while the item is still needed, so this branch shows found items. It
        // also takes materials missing from the team's map.
        if (!player.team.hasItem(it)) {
            inv.addItem(itemStack(Material.GREEN_STAINED_GLASS_PANE) {
                meta {
                    displayName(mm.deserialize(color("gray") + "» <color:#4ed226>${itemName}").decoration(TextDecoration.BOLD, true).decoration(TextDecoration.ITALIC, false))
                    // The enchantment only adds the glint. HIDE_ENCHANTS below keeps it out of the
                    // tooltip.
                    addEnchant(Enchantment.ARROW_FIRE, 1, false)
                    setLore {
                        lorelist.add(mm.deserialize("<color:#4ed226>Bereits gefunden!").decoration(TextDecoration.ITALIC, false))
                    }
                    flags(ItemFlag.HIDE_ENCHANTS)
                }
            })
        } else {
            inv.addItem(itemStack(it) {
                meta {
                    displayName(mm.deserialize(color("gray") + "» " + color("white") + itemName).decoration(TextDecoration.BOLD, true).decoration(TextDecoration.ITALIC, false))
                }
            })
        }
    }

    player.openInventory(inv)
}

fun easyItems(): ArrayList<Material> {
    val array: ArrayList<Material> = ArrayList()
    array.addAll(

        Material.entries.filter {
            // Keeps items whose name contains a part from DYE onward and none of the excluded
            // parts, so INFESTED_STONE is dropped although it contains STONE.
            it.isItem && !it.name.equals("AIR") && !it.name.contains("_AIR")
                    && (!it.name.contains("INFESTED") && !it.name.contains("STAINED")
                    && !it.name.contains("BOAT") && !it.name.contains("END") && !it.name.contains("NETHERITE")
                    && !it.name.contains("SPAWN") && !it.name.contains("SHULKER") && !it.name.contains("CANDLE")
                    && !it.name.contains("END") && !it.name.contains("HONEY") && !it.name.contains("DRIPLEAF")
                    && !it.name.contains("FARMLAND") && !it.name.contains("WEATHER") && !it.name.contains("CUT")
                    && !it.name.contains("NETHER") && !it.name.contains("WAX") && !it.name.contains("MOSSY")
                    && !it.name.contains("CHAINMAIL") && !it.name.contains("HORSE")
                    && (it.name.contains("DYE") || it.name.contains("WOOL") || it.name.contains("GLASS")
                    || it.name.contains("SAND") || it.name.contains("SEEDS") || it.name.contains("ANDESITE")
                    || it.name.contains("STONE") || it.name.contains("GRANITE") || it.name.contains("DIORITE")
                    || it.name.contains("OAK") || it.name.contains("DARK_OAK") || it.name.contains("BIRCH")
                    || it.name.contains("SPRUCE") || it.name.contains("ACACIA") || it.name.contains("JUNGLE")
                    || it.name.contains("COOKED") || it.name.contains("BRICKS") || it.name.contains("CONCRETE")
                    || it.name.contains("IRON") || it.name.contains("REDSTONE") || it.name.contains("CARPET")))
        }.run {
            // Keeps the first of any entries sharing a name and returns a new list.
            distinctBy { distinct -> distinct.name }.run {
                ArrayList(this)
            }
        }

    )
    return array

}

fun hardItems(): ArrayList<Material> {
    val array: ArrayList<Material> = ArrayList()
    // Besides the listed parts, names containing COPPER are kept unless they also contain STAR,
    // e.g. COPPER_INGOT is kept.
    array.addAll(
        Material.entries.filter {
            // keeps items whose name matches any of the listed parts
            it.isItem && !(!it.name.contains("TULIP") && !it.name.contains("PISTON")
                    && !it.name.contains("DRIPLEAF") && !it.name.contains("CRYING")
                    && !it.name.contains("CRYSTAL") && !it.name.contains("TEAT") && !it.name.contains("NETHER")
                    && !it.name.contains("ENDER_CHEST") && !it.name.contains("CRIMSON")
                    && !it.name.contains("WARPED") && !it.name.contains("AZALEA") && !it.name.contains("FERN")
                    && !it.name.contains("INFESTED") && !it.name.contains("GRASS")
                    && !it.name.contains("SNIFFER") && !it.name.contains("PUMPKIN")
                    && !it.name.contains("AMETHYST") && !it.name.contains("PUFFERFISH")
                    && !it.name.contains("TRIDENT") && !it.name.contains("BAMBOO")
                    && !it.name.contains("CHISELED")
                    && (!it.name.contains("COPPER") || it.name.contains("STAR")
                    || it.name.contains("INFESTED")))
        }.run {
            distinctBy { distinct -> distinct.name }.run {
                ArrayList(this)
            }
        }
    )
    return array
}
