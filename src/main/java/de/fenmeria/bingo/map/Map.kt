/*
 * Renders a team's bingo board onto a map. The canvas is first cleared to dark gray. The player's
 * team entries from items are then laid out in groups of three. Each entry is drawn as a 30-pixel
 * texture loaded from the plugin resources by item name, with transparent pixels tinted green when
 * found and red otherwise.
 */
package de.fenmeria.bingo.map

import de.fenmeria.bingo.dependencies.net.axay.kspigot.extensions.bukkit.plainText
import de.fenmeria.bingo.teams.TeamsManager
import de.fenmeria.bingo.util.items
import java.awt.Color
import java.awt.Image
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.map.MapCanvas
import org.bukkit.map.MapRenderer
import org.bukkit.map.MapView

class Map : MapRenderer() {
    private val mapLength = 128
    private val mapArea = mapLength * mapLength
    private val imageAmount = 3
    private val innerImageAmount = 1
    private val imageSize = 30
    private val imageGapSize = 2
    /**
     * (128 - (3 * 30 + 2 * 1)) / 2 = 18, the margin before the first cell on each axis.
     */
    private val outerSpace = (mapLength - (imageSize * imageAmount + imageGapSize * innerImageAmount)) / 2

    override fun render(map: MapView, canvas: MapCanvas, player: Player) {
        // Indices run 1..128 and are shifted down by one, covering pixels 0 through 127.
        for (i in 1..mapLength) for (j in 1..mapLength) canvas.setPixelColor(i - 1, j - 1, Color.darkGray)
        // Entries 0–2 form row 0 and entries 3–5 form row 1; a team with no entry in items gets
        // only the gray background.
        items[TeamsManager.getTeam(player)]?.entries?.chunked(3)?.forEachIndexed { row, itemList ->
            itemList.forEachIndexed { column, item ->
                val material = item.key
                val found = item.value

                // The bracket-stripped display name selects the texture file, e.g.
                // /textures/Stone.png.
                val itemName = ItemStack(material).displayName().plainText().drop(1).dropLast(1)
                val image: BufferedImage = javaClass.getResourceAsStream("/textures/$itemName.png")?.run {
                    // The scaled image is copied into an ARGB buffer so that the per-pixel reads
                    // and writes below work on a known format.
                    val scaledImage = ImageIO.read(this).getScaledInstance(imageSize, imageSize, Image.SCALE_FAST) ?: return@run null

                    BufferedImage(imageSize, imageSize, BufferedImage.TYPE_INT_ARGB).also { img -> img.graphics.drawImage(scaledImage, 0, 0, null) }
                } ?: return

                // Fill fully transparent pixels with the found/not-found background color
                for (w in 0 until imageSize) {
                    for (h in 0 until imageSize) {
                        // An ARGB value of 0 is a fully transparent pixel with all color channels
                        // at zero.
                        if (image.getRGB(w, h) == 0) {
                            if (found) image.setRGB(w, h, Color.GREEN.rgb) else image.setRGB(w, h, Color.RED.rgb)
                        }
                    }
                }
                // row picks the x offset and column the y offset.
                canvas.drawImage(row * imageSize + row * imageGapSize + outerSpace, column * imageSize + column * imageGapSize + outerSpace, image)
            }
        }
    }
}
