/*
 * Builds the inventory icons for the bingo menus as Bukkit ItemStacks. Fixed icons are top-level
 * values created once, while functions rebuild icons on each call, some of them from current state
 * such as maxTeamSize and map. Each icon takes the stack's existing meta, or a new one from the
 * item factory for its material, then sets a name and optional lore and assigns the meta back to
 * the stack. Most text is parsed with mm and has italics turned off, so names do not show in the
 * default italic item style.
 */
package de.fenmeria.bingo.util

import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.ItemMetaLoreBuilder
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.inventory.ItemStack

/**
 * Being a top-level val, this stack is created once on first access and the same instance is
 * reused afterwards.
 */
val teamItem = ItemStack(Material.WHITE_BANNER).apply {
    // Bukkit's itemMeta getter hands out a copy, so the edited meta must be assigned back. If both
    // sources give null, the apply block is skipped.
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize(color("darkblue") + "Teams")
            .decoration(TextDecoration.ITALIC, false))
    }
}

val slotItem = ItemStack(Material.GRAY_STAINED_GLASS_PANE).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        // A single-space name hides the material's default name, so the pane only fills a slot.
        displayName(Component.text(" "))
    }
}

val difficultyItem = ItemStack(Material.ENDER_EYE).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize("<color:#55FF55>Schwierigkeit")
            .decoration(TextDecoration.ITALIC, false))
        lore(listOf(
            mm.deserialize(color("gray") + "Die Schwierigkeit der Items einstellen")
                .decoration(TextDecoration.ITALIC, false)
        ))
    }

}

val openItemsItem = ItemStack(Material.BUNDLE).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize(color("darkblue") + "Items")
            .decoration(TextDecoration.ITALIC, false))
    }
}

val settingsItem = ItemStack(Material.REPEATER).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize(color("red") + "Settings")
            .decoration(TextDecoration.ITALIC, false))
    }
}

/**
 * Declared as a function so maxTeamSize is read on each call; with maxTeamSize 4 the name reads
 * "Teamgröße: 4".
 */
fun bannerItem() = ItemStack(Material.WHITE_BANNER).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize(color("darkblue") + "Teamgröße: " + maxTeamSize)
            .decoration(TextDecoration.ITALIC, false))
        // These lore lines have no italic decoration call, so they keep the default style.
        lore(listOf(
            mm.deserialize(color("gray") + "Linksklick = +1"),
            mm.deserialize(color("gray") + "Rechtsklick = -1")
        ))
    }
}

/**
 * Each call returns a new stack.
 */
fun easyDifficulty() = ItemStack(Material.GRASS_BLOCK).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize("<color:#55FF55>Einfach").decoration(TextDecoration.ITALIC, false))
        lore(listOf(
            mm.deserialize(color("gray") + "Hauptsächlich Items aus der Overworld ")
                .decoration(TextDecoration.ITALIC, false),
            mm.deserialize(color("gray") + "Es ist <color:#55FF55>Einfach").decoration(TextDecoration.ITALIC, false)
        ))
    }
}


fun randomDifficulty() = ItemStack(Material.REDSTONE_TORCH).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize("<color:#FFAA00>Zufällig").decoration(TextDecoration.ITALIC, false))
        lore(listOf(
            mm.deserialize(color("gray") + "Es ist <color:#FFAA00>Zufällig").decoration(TextDecoration.ITALIC, false)
        ))
    }
}

fun hardDifficulty() = ItemStack(Material.NETHERITE_INGOT).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize(color("red") + "Hard").decoration(TextDecoration.ITALIC, false))
        lore(listOf(
            mm.deserialize(color("gray") + "Es ist " + color("red") + "Hard").decoration(TextDecoration.ITALIC, false)
        ))
    }
}

fun mapItem() = ItemStack(Material.MAP).apply {
    itemMeta = (itemMeta ?: Bukkit.getItemFactory().getItemMeta(type))?.apply {
        displayName(mm.deserialize(color("yellow") + "Map").decoration(TextDecoration.ITALIC, false))
        // Appends to any existing lore instead of replacing it
        val newLore: MutableList<Component> = lore() ?: mutableListOf()
        // The builder collects the components added with unary plus into lorelist, which goes
        // after any existing entries.
        newLore.addAll(ItemMetaLoreBuilder().apply {
            +mm.deserialize(color("gray") + "Aktiviert: " +
                    (if (map) color("green") + "true"
                    else "<color:#FF5555>false")).decoration(TextDecoration.ITALIC, false)
            +mm.deserialize(color("red") + "EXPERIMENTAL").decoration(TextDecoration.ITALIC, false)
        }.lorelist)
        // Writing the combined list back puts it on the meta, which is then assigned to the stack.
        lore(newLore)
    }
}
