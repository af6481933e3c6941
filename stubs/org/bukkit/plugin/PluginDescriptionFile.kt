// Stand-in for Bukkit's plugin.yml reader: the plain `key: value` lines that plugin.yml holds.
package org.bukkit.plugin

class PluginDescriptionFile(yml: String) {
    private val values = yml.lines().filter { ": " in it }.associate { it.substringBefore(": ").trim() to it.substringAfter(": ").trim() }
    val name = values.getValue("name")
    val version = values.getValue("version")
    val main = values.getValue("main")
    val prefix = values["prefix"]
}
