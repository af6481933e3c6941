package de.fenmeria.bingo.util

import de.fenmeria.bingo.extensions.color

/**
 * Each name ends by switching to gray, so text appended after it stays gray instead of taking the
 * difficulty color.
 */
enum class ItemDifficulty(val difficultyName: String) {
    EASY("<color:#55FF55>Einfach${color("gray")}"),
    RANDOM("${color("orange")}Zufällig${color("gray")}"),
    HARD("${color("red")}Schwer${color("gray")}")
}
// Dies ist nur ein Weg, um allen Schwierigkeitsgraden einen Namen zu geben und jedem eine eigene Farbe zuzuweisen.
// Um vom wählbaren Schwierigkeitsgrad in einen String umzuwandeln, muss er nur .difficultyName hinterlegt haben.
