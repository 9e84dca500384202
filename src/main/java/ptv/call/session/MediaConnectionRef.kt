/*
 * Returns the ConnectionManager's media connection on each invocation, so the lookup is deferred
 * until then.
 */
package ptv.call.session

import app.connection2.SocketHandler
import connection2.ConnectionManager

class MediaConnectionRef(private val receiver: ConnectionManager) : () -> SocketHandler {
    override fun invoke() = receiver.getMediaConnection()
}
