// Stand-in for Bukkit's block events.
package org.bukkit.event.block

import org.bukkit.block.Block
import org.bukkit.entity.Player
import org.bukkit.event.Event

/**
 * Lacks Bukkit's drop and experience settings.
 */
class BlockBreakEvent(val block: Block, val player: Player) : Event()

class BlockPlaceEvent(val block: Block, val player: Player) : Event()
