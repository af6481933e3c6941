/*
 * Wraps one image coordinate and gives its ARGB colour with alpha kept, plus an icon chosen by the
 * row offset by the ascent.
 */
package com.bralato.loader.processor

import java.awt.Color
import java.awt.image.BufferedImage

class Pixel(private val image: BufferedImage, private val x: Int, private val y: Int, private val ascent: Int) {

    val color get() = Color(image.getRGB(x, y), true)

    /**
     * For example, row 0 with ascent 2 looks up the constant named ICON3.
     */
    val icon get() = Icons.valueOf("ICON${y + 1 + ascent}").icon
}
