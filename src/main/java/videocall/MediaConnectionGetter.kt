/*
 * Supplier that, on each call, returns the wrapped ConnectionManager's getMediaConnection result.
 */
package videocall

import com.norvivex.flex.service.IMediaConnection
import connection2.ConnectionManager

class MediaConnectionGetter(
    private val receiver: ConnectionManager
) : () -> IMediaConnection {
    override fun invoke(): IMediaConnection {
        return receiver.getMediaConnection()
    }
}
