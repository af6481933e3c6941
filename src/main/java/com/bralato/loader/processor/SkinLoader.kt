/*
 * Downloads a skin image over HTTP for a player name and decodes it with ImageIO, giving null when
 * the request fails or is interrupted.
 */
package com.bralato.loader.processor

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

import javax.imageio.ImageIO

class SkinLoader {

    fun fetchPlayerSkin(playerName: String): BufferedImage? {
        val client = HttpClient.newHttpClient()
        // The base URL comes from the bingo.skinUrl system property, falling back to the default,
        // and the player name is appended after a slash.
        val request = HttpRequest.newBuilder()
            .uri(URI.create("${System.getProperty("bingo.skinUrl", "https://mineskin.eu/skin")}/$playerName"))
            .build()

        return try {
            val response = client.send(request, HttpResponse.BodyHandlers.ofByteArray())
            val imageBytes = response.body()
            val inputStream = ByteArrayInputStream(imageBytes)
            // ImageIO.read returns null when no reader recognises the bytes.
            ImageIO.read(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Restores the interrupt flag that the exception cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt()
            null
        }
    }
}
