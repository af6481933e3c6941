// Stand-in for Bukkit's item meta: name, lore, localized name, enchantments, flags, and a map
// item's view.
package org.bukkit.inventory.meta

import net.kyori.adventure.text.Component
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.ItemFlag
import org.bukkit.map.MapView

open class ItemMeta {
    private var name: Component? = null
    private var lore: MutableList<Component>? = null
    var localizedName = ""
    val enchants = HashMap<Enchantment, Int>()
    val itemFlags = mutableSetOf<ItemFlag>()

    /** The keys that KSpigot's mark sets, where the real server keeps persistent data. */
    val marks = mutableSetOf<String>()

    fun displayName() = name

    fun displayName(name: Component?) {
        this.name = name
    }

    fun lore() = lore

    fun lore(lore: List<Component>?) {
        this.lore = lore?.toMutableList()
    }

    fun addEnchant(enchantment: Enchantment, level: Int, ignoreLevelRestriction: Boolean) = enchants.put(enchantment, level) != level

    fun addItemFlags(vararg flags: ItemFlag) {
        itemFlags += flags
    }
}

class MapMeta : ItemMeta() {
    var mapView: MapView? = null
}
