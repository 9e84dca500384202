package valraria

import connection2.ConnectionManager

/**
 * Looks the media connection up again on every call; nothing is cached.
 */
class MediaConnectionGetter(private val receiver: ConnectionManager) : () -> app.connection2.SocketHandler {
    override fun invoke() = receiver.getMediaConnection()
}
