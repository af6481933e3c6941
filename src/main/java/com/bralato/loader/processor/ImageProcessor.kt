/*
 * Cuts the 8x8 pixel region whose top-left corner is (8, 8) out of a skin image.
 */
package com.bralato.loader.processor

import java.awt.image.BufferedImage

class ImageProcessor {
    fun extractHead(skin: BufferedImage): BufferedImage {
        return skin.getSubimage(8, 8, 8, 8)
    }
}
