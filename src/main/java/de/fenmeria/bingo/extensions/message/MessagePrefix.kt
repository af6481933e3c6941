/*
 * Holds MiniMessage-formatted prefixes; DEFAULT embeds the plugin's description prefix, read once
 * when the enum is first loaded.
 */
package de.fenmeria.bingo.extensions.message

import de.fenmeria.bingo.dependencies.net.axay.kspigot.main.getKSpigotMainInstance

enum class MessagePrefix(val prefix: String) {
    DEFAULT("<color:#999999>[<color:#5555FF>${getKSpigotMainInstance().description.prefix}<color:#999999>]<color:#3d85c6> "),
    ERROR("<color:#f44336>Error \u00bb ");
}
