/*
 * Registers the allItems command, giving the sender one item per key in their team's items entry.
 */
package de.fenmeria.bingo.commands

import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.command
import de.fenmeria.bingo.dependencies.net.axay.kspigot.commands.runs
import de.fenmeria.bingo.extensions.team
import de.fenmeria.bingo.util.items

import org.bukkit.inventory.ItemStack

val allItemsCommand = command("allItems") {
    runs {
        val team = player.team
        val itemList = items.get(team)

        // Entry values are ignored, and a team with no entry gets nothing.
        itemList?.entries?.forEach {
            player.inventory.addItem(ItemStack(it.key))
        }
    }
}
