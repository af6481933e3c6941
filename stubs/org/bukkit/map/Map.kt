// Stand-in for Bukkit's maps: a map view with its renderers, drawn on a 128x128 canvas that the
// console writes as a PNG.
package org.bukkit.map

import org.bukkit.World
import org.bukkit.entity.Player
import java.awt.Color
import java.awt.Image
import java.awt.image.BufferedImage

class MapView(val world: World) {
    enum class Scale { CLOSEST, FARTHEST }

    var scale = Scale.CLOSEST
    var isUnlimitedTracking = false
    var isLocked = false
    val renderers = mutableListOf<MapRenderer>()

    fun addRenderer(renderer: MapRenderer) {
        renderers += renderer
    }
}

abstract class MapRenderer {
    abstract fun render(map: MapView, canvas: MapCanvas, player: Player)
}

class MapCanvas {
    val image = BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB)

    fun setPixelColor(x: Int, y: Int, color: Color?) = image.setRGB(x, y, color?.rgb ?: 0)

    fun drawImage(x: Int, y: Int, image: Image) {
        this.image.graphics.drawImage(image, x, y, null)
    }
}
