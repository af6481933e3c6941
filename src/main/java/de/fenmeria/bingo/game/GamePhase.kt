package de.fenmeria.bingo.game

/**
 * RUNNING enables scoreboards and item claiming in GameManager.
 */
enum class GamePhase {
    /**
     * The game is running (Bingo started).
     */
    RUNNING,

    /**
     * The lobby phase.
     */
    LOBBY,

    /**
     * The game has ended.
     */
    END
}
