// Stand-in for the skin server that SkinLoader asks: a small HTTP server on loopback that answers
// GET /skin/<name> with the PNG stored for that name, and 404 for a name it has none for.
package console

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class SkinServer {
    val skins = ConcurrentHashMap<String, ByteArray>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/skin/") { exchange ->
            val png = skins[exchange.requestURI.path.removePrefix("/skin/")]
            exchange.sendResponseHeaders(if (png == null) 404 else 200, png?.size?.toLong() ?: -1)
            exchange.responseBody.use { it.write(png ?: ByteArray(0)) }
        }
        start()
    }
    val url = "http://127.0.0.1:${http.address.port}/skin"

    fun stop() = http.stop(0)
}
