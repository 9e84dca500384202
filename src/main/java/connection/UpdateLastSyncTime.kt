/*
 * Stores the current time as the client's last-synchronised time, then logs it, so the log shows
 * the new value.
 */
package connection

import app.log.CrashLog
import java.util.Date

class UpdateLastSyncTime(val client: ReconnectLoop) : Function1<Long, Unit> {

    override fun invoke(time: Long) {
        client.settings.setTimeLastSynchronized(Date().time)
        CrashLog.debug(client.tag2, LogUndefinedScreen(client).invoke())
    }
}
