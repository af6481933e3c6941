// Stand-in for KSpigot's plug-in base (KSpigot is shaded into the plug-in's package and served by
// no registry): load, startup and shutdown run from onLoad, onEnable and onDisable.
package de.fenmeria.bingo.dependencies.net.axay.kspigot.main

import de.fenmeria.bingo.dependencies.net.axay.kspigot.gui.listenToGUIs
import org.bukkit.plugin.java.JavaPlugin

lateinit var kSpigotMainInstance: KSpigot
    private set

@JvmName("mainInstance")
fun getKSpigotMainInstance() = kSpigotMainInstance

abstract class KSpigot : JavaPlugin() {
    open fun load() {}

    open fun startup() {}

    open fun shutdown() {}

    final override fun onLoad() {
        kSpigotMainInstance = this
        load()
    }

    final override fun onEnable() {
        listenToGUIs()
        startup()
    }

    final override fun onDisable() = shutdown()
}
