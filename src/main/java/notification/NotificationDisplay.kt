package notification

import android.app.Notification
import android.app.NotificationManager
import app.log.CrashLog
import filetransfer.IdAllocator
import java.util.concurrent.ConcurrentHashMap

class NotificationDisplay(
    val idAllocator: IdAllocator
) {
    /**
     * Keeps the last built notification for each temp id until hideNotification removes it.
     */
    private val notifications = ConcurrentHashMap<Int, Notification>()
    var notificationManager: NotificationManager? = null

    // Системный id уведомления смещён относительно временного id на 76
    fun showNotification(id: Int, builder: NotificationBuilderBase) {
        CrashLog.debug("g", "TID=${Thread.currentThread().name} showNotification id=$id")

        val notification = builder.build()
        notifications[id] = notification
        // For example, temp id 3 is posted as system id 79.
        notificationManager?.notify(id + 76, notification)
    }

    /** The notifications shown and not yet hidden, by temp id (the service's stop cancels them). */
    val activeNotifications: Map<Int, Notification> get() = notifications

    fun cancel(id: Int) = hideNotification(id)

    /**
     * When notificationManager is null this does nothing, and the id is not released. Otherwise it
     * cancels with the same +76 offset and returns the id to the allocator.
     */
    fun hideNotification(id: Int) {
        CrashLog.debug("g", "hideNotification id=$id")
        val man = notificationManager
        if (man != null) {
            notifications.remove(id)

            man.cancel(id + 76)
            idAllocator.release(id)
        }
    }
}
