// Stand-in for Bukkit's click in an open view; the stand-in clicks the view's top inventory.
package org.bukkit.event.inventory

import org.bukkit.entity.HumanEntity
import org.bukkit.event.Event
import org.bukkit.inventory.InventoryView

class InventoryClickEvent(val view: InventoryView, val slot: Int, val isRightClick: Boolean) : Event() {
    val isLeftClick get() = !isRightClick
    val whoClicked: HumanEntity get() = view.player
    val clickedInventory get() = view.topInventory.takeIf { slot < it.size }
    val currentItem get() = clickedInventory?.getItem(slot)
}
