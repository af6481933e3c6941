// Stand-in for KSpigot's GUIs: pages of placeholders, buttons and page changers shown in a chest
// menu. A click in an open GUI is cancelled and runs the element in the clicked slot.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.gui

import de.fenmeria.bingo.dependencies.net.axay.kspigot.event.listen
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.InventoryHolder
import org.bukkit.inventory.ItemStack

interface ForInventory

interface ForInventoryFiveByNine : ForInventory

class GUIType<T : ForInventory>(val rows: Int) {
    companion object {
        val FIVE_BY_NINE = GUIType<ForInventoryFiveByNine>(5)
    }
}

/** Slots of a five-by-nine GUI; rows count from the top, slots from the left. */
object Slots {
    val all = 0 until 45
    val rowOneSlotOne = slot(1, 1)
    val rowThreeSlotTwo = slot(3, 2)
    val rowThreeSlotThree = slot(3, 3)
    val rowThreeSlotFive = slot(3, 5)
    val rowThreeSlotSeven = slot(3, 7)
    val rowThreeSlotEight = slot(3, 8)

    private fun slot(row: Int, slot: Int) = ((row - 1) * 9 + slot - 1).let { it..it }
}

class GUIClickEvent(val bukkitEvent: InventoryClickEvent, val player: Player)

class GUIPage {
    val items = HashMap<Int, ItemStack>()
    val actions = HashMap<Int, (GUI<*>, InventoryClickEvent) -> Unit>()

    fun placeholder(slots: IntRange, item: ItemStack) = slots.forEach { items[it] = item }

    fun button(slots: IntRange, item: ItemStack, onClick: (GUIClickEvent) -> Unit) = slots.forEach {
        items[it] = item
        actions[it] = { _, event -> onClick(GUIClickEvent(event, event.whoClicked as Player)) }
    }

    fun pageChanger(slots: IntRange, item: ItemStack, page: Int) = slots.forEach {
        items[it] = item
        actions[it] = { gui, _ -> gui.loadPage(page) }
    }
}

class GUIBuilder<T : ForInventory>(val type: GUIType<T>) {
    var title: Component = Component.empty()
    var defaultPage = 1
    val pages = HashMap<Int, GUIPage>()

    fun page(page: Int, builder: GUIPage.() -> Unit) {
        pages[page] = GUIPage().apply(builder)
    }
}

/** The holder of its own chest menu, by which a click finds its way back to the GUI. */
class GUI<T : ForInventory>(val data: GUIBuilder<T>) : InventoryHolder {
    val inventory = Bukkit.createInventory(this, data.type.rows * 9, data.title)
    private var page: GUIPage? = null

    fun loadPage(number: Int) {
        val page = data.pages.getValue(number).also { page = it }
        inventory.clear()
        page.items.forEach(inventory::setItem)
    }

    fun click(event: InventoryClickEvent) {
        event.isCancelled = true
        page?.actions?.get(event.slot)?.invoke(this, event)
    }
}

fun <T : ForInventory> kSpigotGUI(type: GUIType<T>, builder: GUIBuilder<T>.() -> Unit) = GUI(GUIBuilder(type).apply(builder))

fun Player.openGUI(gui: GUI<*>) {
    gui.loadPage(gui.data.defaultPage)
    openInventory(gui.inventory)
}

internal fun listenToGUIs() = listen<InventoryClickEvent> { event -> (event.view.topInventory.holder as? GUI<*>)?.click(event) }
