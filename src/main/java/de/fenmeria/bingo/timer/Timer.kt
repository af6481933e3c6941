/*
 * Counts elapsed time in whole seconds and formats it as a gray clock string; start() drives the
 * shared time that formatTime() reads.
 */
package de.fenmeria.bingo.timer

import de.fenmeria.bingo.dependencies.net.axay.kspigot.runnables.task
import de.fenmeria.bingo.extensions.color
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object Timer {

    var time = Duration.ZERO

    fun start() {
        // After a first 20-tick wait, adds one second every 20 ticks.
        task(period = 20, delay = 20) {
            time = time.plus(1.toDuration(DurationUnit.SECONDS))
        }
    }

    fun formatTime(): String {
        val hours = time.toInt(DurationUnit.HOURS)
        val minutes = time.toInt(DurationUnit.MINUTES) % 60
        val seconds = time.toInt(DurationUnit.SECONDS) % 60
        // For example, 3725 s gives 01:02:05, and below one hour the hours part is dropped.
        return if (hours == 0) String.format(color("gray") + "%02d:%02d", minutes, seconds) else String.format(color("gray") + "%02d:%02d:%02d", hours, minutes, seconds)
    }
}
