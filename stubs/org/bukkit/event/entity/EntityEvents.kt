// Stand-in for Bukkit's entity events.
package org.bukkit.event.entity

import org.bukkit.entity.Entity
import org.bukkit.event.Event

open class EntityDamageEvent(val entity: Entity) : Event()

class EntityDamageByEntityEvent(val damager: Entity, entity: Entity) : EntityDamageEvent(entity)

/**
 * Has no food level, unlike Bukkit's.
 */
class FoodLevelChangeEvent(val entity: Entity) : Event()
