package ptv.call.session

import connection2.ConnectionManager

class MediaConnectionRef(private val receiver: ConnectionManager) : () -> Any? {
    /**
     * The connection is fetched anew on every invoke and may be null.
     */
    override fun invoke(): Any? = receiver.getMediaConnection()
}
