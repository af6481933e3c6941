// Stand-in for KSpigot's mark: tags an item with a key.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.utils

import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.meta
import org.bukkit.inventory.ItemStack

fun ItemStack.mark(key: String) = meta { marks += key }
