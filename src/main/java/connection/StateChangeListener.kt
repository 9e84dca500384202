/*
 * Re-renders the notification for each connection info, keeping the last stored media handler.
 */
package connection

import connection2.ConnectionInfo

internal class StateChangeListener(
    private val notifier: ConnectionNotifier,
) : Function1<ConnectionInfo, Unit> {
    override fun invoke(
        info: ConnectionInfo
    ) {
        notifier.refreshNotification(info, notifier.mediaConfig)
    }
}
