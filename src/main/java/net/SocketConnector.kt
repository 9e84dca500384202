package net

import java.net.InetSocketAddress
import java.net.Socket

/** Opens a plain TCP socket to the host within the timeout (used to check that the server is reachable). */
object SocketConnector {
    @JvmStatic
    fun connect(host: String, port: Int, timeoutMs: Int): Socket {
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(host, port), timeoutMs)
        } catch (e: Exception) {
            socket.close()
            throw e
        }
        return socket
    }
}
