// Stand-in for Bukkit's BukkitRunnable: a task on the stand-in server's tick scheduler.
package org.bukkit.scheduler

abstract class BukkitRunnable : Runnable {
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }
}
