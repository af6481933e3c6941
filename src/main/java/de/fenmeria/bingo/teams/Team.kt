/*
 * Defines the selectable teams, each with an id, a banner material for the team menu and a color
 * tag.
 */
package de.fenmeria.bingo.teams

import de.fenmeria.bingo.extensions.color
import org.bukkit.Material

enum class Team(val teamId: Int, val material: Material, val color: String) {
    ORANGE(1, Material.ORANGE_BANNER, color("orange")),
    DARK_BLUE(2, Material.BLUE_BANNER, color("darkblue")),
    RED(3, Material.RED_BANNER, "<color:#FF5555>"),
    GREEN(4, Material.GREEN_BANNER, "<color:#55FF55>"),
    YELLOW(5, Material.YELLOW_BANNER, "<color:#FFFF55>"),
    /**
     * Id 0, never shown in the menu.
     */
    SPECTATOR(0, Material.GRAY_BANNER, color("gray"))
}
