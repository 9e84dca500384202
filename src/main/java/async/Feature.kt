package async

import connection2.ConnectionInfo

/** A call feature's life as its owner runs it: started, stopped, told of each connection state. */
interface Feature {
    fun init()

    fun stop()

    fun addListener(connectionState: ConnectionInfo.ConnectionState?)
}
