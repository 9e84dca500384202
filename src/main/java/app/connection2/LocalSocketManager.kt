/*
 * Keeps one UDP socket per integer id, and each socket is connected back to its own port on
 * 127.0.0.1. getLocalSocket returns the stored socket or creates a new one, and closeAll removes
 * and closes the sockets; both take the instance lock.
 */
package app.connection2

import app.log.AppLogger
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

class LocalSocketManager {

    object CloseAllLog : () -> Any {
        override fun invoke(): Any {
            return "closeAll"
        }
    }

    val openSockets = ConcurrentHashMap<Int, DatagramSocket>()

    fun closeAll() {
        AppLogger.verbose(CloseAllLog)

        // Each socket is removed before it is closed, and a close error is only logged, so the
        // loop continues past a failing socket.
        for (id in openSockets.keys) {
            synchronized(this) {
                AppLogger.warning(CloseLocalSocketLog(id))

                try {
                    openSockets.remove(id)?.close()
                } catch (e: Exception) {
                    AppLogger.warning(CloseLocalSocketErrorLog(e))
                }
            }
        }
    }

    @Synchronized
    @Throws(SocketException::class, UnknownHostException::class)
    fun getLocalSocket(id: Int): DatagramSocket {
        var socket = openSockets[id]
        // A missing or closed entry is replaced by a new socket under the same id.
        if (socket == null || socket.isClosed) {
            socket = connectNewLocalSocket(id)
        }
        return socket!!
    }

    private fun connectNewLocalSocket(id: Int): DatagramSocket {
        AppLogger.warning(ConnectNewSocketStartLog(id))

        val socket = DatagramSocket()
        socket.reuseAddress = true
        socket.connect(InetAddress.getByName("127.0.0.1"), socket.localPort)
        openSockets[id] = socket
        AppLogger.warning(ConnectNewSocketEndLog(id))
        return socket
    }

}
