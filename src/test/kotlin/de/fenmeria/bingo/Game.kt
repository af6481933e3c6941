package de.fenmeria.bingo

import console.act
import console.start
import org.bukkit.Bukkit
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The plug-in on the stand-in server, started once per JVM as the console starts it (surefire
 * gives each test class a JVM of its own), and played as the console plays it.
 */
object Game {
    val startLog = capture(::start)

    /** Carries out console actions and returns what they printed. */
    fun play(vararg actions: String) = capture { actions.forEach(::act) }

    fun player(name: String) = Bukkit.getPlayerExact(name)!!

    private fun capture(block: () -> Unit): String {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out, true, Charsets.UTF_8))
        try {
            block()
        } finally {
            System.setOut(console)
        }
        return out.toString(Charsets.UTF_8).also(::print)
    }
}
