// Stand-in for KSpigot's task: a runnable on the stand-in server's tick scheduler. The stand-in
// has one thread, so sync and async tasks both run on the tick.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.runnables

import org.bukkit.Bukkit
import org.bukkit.scheduler.BukkitRunnable

fun task(sync: Boolean = true, delay: Long = 0, period: Long? = null, howOften: Long? = null, runnable: (BukkitRunnable) -> Unit): BukkitRunnable {
    val task = object : BukkitRunnable() {
        private var runs = 0L

        override fun run() {
            runnable(this)
            if (++runs == howOften) cancel()
        }
    }
    Bukkit.server.schedule(task, delay, period)
    return task
}
