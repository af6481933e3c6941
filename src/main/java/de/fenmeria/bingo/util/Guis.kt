/*
 * Builds the settings inventory GUI, whose buttons change package-level settings: team size, the
 * map toggle and item difficulty. Page 2 is the main page. Its middle item switches to page 3,
 * where a difficulty is picked, and an oak door there reopens a fresh GUI on page 2. Each button
 * that changes a setting rewrites its own slot so the shown item matches the new value.
 */
package de.fenmeria.bingo.util

import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.ForInventoryFiveByNine
import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.GUI
import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.GUIType
import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.Slots
import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.kSpigotGUI
import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.openGUI
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.itemStack
import de.fenmeria.bingo.dependencies.net.axay.kspigot.items.meta
import de.fenmeria.bingo.extensions.color
import de.fenmeria.bingo.extensions.mm
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.Material
import org.bukkit.entity.Player

fun settingsGui(): GUI<ForInventoryFiveByNine> = kSpigotGUI(GUIType.FIVE_BY_NINE) {
    title = mm.deserialize("${color("darkblue")}Settings")
    defaultPage = 2
    page(2) {
        // Fills every slot first, and the buttons added afterwards take their slots over.
        placeholder(Slots.all, slotItem)
        button(Slots.rowThreeSlotTwo, bannerItem()) {
            // Left click raises the size, and any other click lowers it but never below 1, so at 1
            // a right click only sends the warning.
            if (it.bukkitEvent.isLeftClick) maxTeamSize++
            else if (maxTeamSize != 1) maxTeamSize--
            else it.player.sendMessage(mm.deserialize("${color("red")}Es geht nicht weiter runter!"))
            // Rebuilds the banner from the new value; without this the slot keeps showing the old
            // item.
            it.bukkitEvent.clickedInventory!!.setItem(it.bukkitEvent.slot, bannerItem())
        }
        pageChanger(Slots.rowThreeSlotFive, difficultyItem, 3)
        button(Slots.rowThreeSlotEight, mapItem()) {
            // Only left click toggles, and other clicks just redraw the item.
            if (it.bukkitEvent.isLeftClick) map = !map
            it.bukkitEvent.clickedInventory!!.setItem(it.bukkitEvent.slot, mapItem())
        }
    }
    page(3) {
        placeholder(Slots.all, slotItem)
        button(Slots.rowThreeSlotThree, easyDifficulty()) {
            // Assigns and announces only when the choice actually changes.
            if (itemDifficulty != ItemDifficulty.EASY) {
                itemDifficulty = ItemDifficulty.EASY
                sendDifficulty(it.player)
            }
            else it.player.sendMessage(mm.deserialize("${color("red")}Die Schwierigkeit ist bereits auf <color:#55FF55>Einfach"))
        }
        button(Slots.rowThreeSlotFive, randomDifficulty()) {
            if (itemDifficulty != ItemDifficulty.RANDOM) {
                itemDifficulty = ItemDifficulty.RANDOM
                sendDifficulty(it.player)
            }
            else it.player.sendMessage(mm.deserialize("${color("red")}Die Schwierigkeit ist bereits auf <color:#FFAA00>Zufällig"))
        }
        button(Slots.rowThreeSlotSeven, hardDifficulty()) {
            if (itemDifficulty != ItemDifficulty.HARD) {
                itemDifficulty = ItemDifficulty.HARD
                sendDifficulty(it.player)
            }
            else it.player.sendMessage(mm.deserialize("${color("red")}Die Schwierigkeit ist bereits auf Hard"))
        }
        button(Slots.rowOneSlotOne, itemStack(Material.OAK_DOOR) {
            meta {
                displayName(mm.deserialize("${color("darkblue")}Zurück").decoration(TextDecoration.ITALIC, false))
            }
        }) {
            // Builds a new GUI, which opens on its default page 2.
            it.player.openGUI(settingsGui())
        }
    }
}

/**
 * Reads itemDifficulty at call time, so it must run after the assignment.
 */
fun sendDifficulty(player: Player) = player.sendMessage(mm.deserialize("${color("gray")}Die Schwierigkeit wurde auf ${itemDifficulty.difficultyName} gesetzt"))
