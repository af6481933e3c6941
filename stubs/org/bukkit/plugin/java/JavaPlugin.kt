// Stand-in for Bukkit's plug-in base class and plugin.yml: the stand-in server hands the plug-in
// its description and calls onLoad, onEnable and onDisable; the log is printed.
package org.bukkit.plugin.java

import org.bukkit.Bukkit
import org.bukkit.plugin.PluginDescriptionFile
import java.util.logging.LogRecord
import java.util.logging.Logger

abstract class JavaPlugin {
    lateinit var description: PluginDescriptionFile
    val pluginMeta get() = description
    val server get() = Bukkit.server
    val logger: Logger by lazy {
        object : Logger(description.name, null) {
            override fun log(record: LogRecord) = println("[${record.loggerName}] ${record.level}: ${record.message}")
        }
    }

    open fun onLoad() {}

    open fun onEnable() {}

    open fun onDisable() {}
}
