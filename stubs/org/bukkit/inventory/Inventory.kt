// Stand-in for Bukkit's inventories: slots in an array, a chest menu's title, a player's view.
package org.bukkit.inventory

import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.inventory.meta.MapMeta

open class Inventory(val size: Int, val title: Component?, val holder: InventoryHolder? = null) {
    private val slots = arrayOfNulls<ItemStack>(size)
    open val storageSize get() = size
    val contents get() = slots.copyOf()

    fun getItem(slot: Int) = slots[slot]

    fun setItem(slot: Int, item: ItemStack?) {
        slots[slot] = item
    }

    fun clear() = slots.fill(null)

    /** Puts each item in the first empty storage slot; those that find none are handed back. */
    fun addItem(vararg items: ItemStack): HashMap<Int, ItemStack> {
        val leftover = HashMap<Int, ItemStack>()
        items.forEachIndexed { index, item ->
            val free = (0 until storageSize).firstOrNull { slots[it] == null }
            if (free == null) leftover[index] = item else slots[free] = item
        }
        return leftover
    }
}

/** 36 storage slots (0 to 8 the hotbar), four armour slots and the off hand in slot 40. */
class PlayerInventory : Inventory(41, null) {
    override val storageSize get() = 36

    fun getItemInOffHand() = getItem(40)

    fun setItemInOffHand(item: ItemStack?) = setItem(40, item)
}

interface InventoryHolder

class InventoryView(val topInventory: Inventory, val player: Player) {
    fun title() = topInventory.title ?: Component.empty()
}

object ItemFactory {
    fun getItemMeta(material: Material): ItemMeta = if (material == Material.FILLED_MAP) MapMeta() else ItemMeta()
}

enum class ItemFlag { HIDE_ENCHANTS }

enum class CreativeCategory { BUILDING_BLOCKS }
