// Stand-in for KSpigot's item builders.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.items

import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta

inline fun itemStack(material: Material, builder: ItemStack.() -> Unit) = ItemStack(material).apply(builder)

inline fun <reified T : ItemMeta> ItemStack.meta(builder: T.() -> Unit) {
    itemMeta = (itemMeta as T).apply(builder)
}

@JvmName("simpleMeta")
inline fun ItemStack.meta(builder: ItemMeta.() -> Unit) = meta<ItemMeta>(builder)

class ItemMetaLoreBuilder {
    val lorelist = ArrayList<Component>()

    operator fun Component.unaryPlus() {
        lorelist += this
    }
}

inline fun ItemMeta.setLore(builder: ItemMetaLoreBuilder.() -> Unit) = lore(ItemMetaLoreBuilder().apply(builder).lorelist)

inline fun ItemMeta.addLore(builder: ItemMetaLoreBuilder.() -> Unit) = lore(lore().orEmpty() + ItemMetaLoreBuilder().apply(builder).lorelist)

fun ItemMeta.flags(vararg flags: ItemFlag) = addItemFlags(*flags)
