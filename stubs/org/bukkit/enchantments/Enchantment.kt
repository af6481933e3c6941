// Stand-in for Bukkit's Enchantment: the one the plug-in uses for its glint.
package org.bukkit.enchantments

enum class Enchantment { ARROW_FIRE }
