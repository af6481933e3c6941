package com.bralato.loader

import com.bralato.loader.processor.ImageProcessor
import com.bralato.loader.processor.Pixel
import com.bralato.loader.processor.SkinLoader
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.TextColor

/**
 * Builds a player's head as text: each pixel of the skin's 8x8 face becomes the icon glyph of its
 * row, in the pixel's colour. Without a skin the icon is empty.
 */
class IconBuilder private constructor(private val username: String, private val ascent: Int) {

    fun buildAsComponent(): Component {
        val skin = SkinLoader().fetchPlayerSkin(username) ?: return Component.empty()
        val head = ImageProcessor().extractHead(skin)
        val icon = Component.text()
        for (x in 0 until head.width) for (y in 0 until head.height) {
            val pixel = Pixel(head, x, y, ascent)
            icon.append(Component.text(pixel.icon, TextColor.color(pixel.color.rgb)))
        }
        return icon.build()
    }

    class Builder {
        private var username = ""
        private var ascent = 0

        fun withUsername(username: String) = apply { this.username = username }

        fun withAscent(ascent: Int) = apply { this.ascent = ascent }

        fun buildAsComponent() = IconBuilder(username, ascent).buildAsComponent()
    }
}
