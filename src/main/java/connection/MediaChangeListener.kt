/*
 * Re-renders the notification for new media, keeping the last stored connection info.
 */
package connection

import app.connection2.SocketHandler

internal class MediaChangeListener(
    private val notifier: ConnectionNotifier,
) : Function1<SocketHandler, Unit> {
    override fun invoke(
        media: SocketHandler
    ) {
        notifier.refreshNotification(notifier.connectionInfo, media)
    }
}
