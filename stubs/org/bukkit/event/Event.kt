// Stand-in for Bukkit's events: every event the plug-in listens to can be cancelled here.
package org.bukkit.event

abstract class Event {
    var isCancelled = false
}

interface Listener
