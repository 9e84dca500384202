package connection2

/** A ConnectionService that takes the connection info under another name (the video call plug-in). */
interface ConnectionInfoListener : ConnectionService {
    fun onConnectionInfoChanged(info: ConnectionInfo?)

    override fun onConnectionStateChanged(info: ConnectionInfo) = onConnectionInfoChanged(info)
}
