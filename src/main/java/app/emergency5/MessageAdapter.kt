package app.emergency5

import androidx.core.app.NotificationManagerCompat
import filetransfer.TransferNotificationFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The emergency notifications shown, by id and type (the system tag): show posts one, cancel
 * removes one, update keeps of one type only the ids given (an empty list removes them all).
 */
class MessageAdapter(
    private val notificationManager: NotificationManagerCompat,
    private val notificationFactory: TransferNotificationFactory
) {
    /** The types shown under each id (a user's voice and video notification share the user's id). */
    val notifications = ConcurrentHashMap<Int, MutableSet<Int>>()

    fun show(notificationId: Int, notification: BaseEmergencyNotification) {
        notifications.getOrPut(notificationId) { ConcurrentHashMap.newKeySet() }.add(notification.type)
        notificationManager.notify(notification.type.toString(), notificationId, notificationFactory.create(notification))
    }

    fun cancel(notificationId: Int, type: Int) {
        notifications[notificationId]?.remove(type)
        notificationManager.cancel(type.toString(), notificationId)
    }

    /** Cancels the notifications of type [notificationId] whose ids are not in [context]. */
    fun update(notificationId: Int, context: List<Int>) {
        notifications.filter { notificationId in it.value && it.key !in context }
            .forEach { cancel(it.key, notificationId) }
    }
}
