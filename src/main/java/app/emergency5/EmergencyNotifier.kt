/*
 * Owns the MessageAdapter that posts and removes emergency notifications, building it from the
 * context's NotificationManagerCompat and a TransferNotificationFactory. It also registers the
 * emergency notification channel as soon as it is constructed.
 */
package app.emergency5

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.log.log
import com.norvivex.flex.ctech.R
import filetransfer.TransferNotificationFactory

class EmergencyNotifier(context: Context) {

    val notificationHelper: MessageAdapter

    init {
        val notificationManager = NotificationManagerCompat.from(context)
        val notificationFactory = TransferNotificationFactory()
        notificationHelper = MessageAdapter(notificationManager, notificationFactory)

        createEmergencyChannel(context, notificationManager)
    }

    /**
     * Removes the SOS deferred notification by calling update for its type with an empty list.
     * This is the same call updateActiveUsers makes with a list of ids.
     */
    fun cancelEmergency() {
        log { "deleteDeferredEmergency"  }
        log { "deleteAllOfType type=78743" }
        notificationHelper.update(notificationId = DeferredEmergencyNotification.TYPE, context = emptyList())
    }

    fun cancelLwpEmergency() {
        log { "deleteLwpDeferredEmergency" }
        log { "deleteAllOfType type=78145" }
        notificationHelper.update(notificationId = DeferredEmergencyNotificationLwp.TYPE, context = emptyList())
    }

    private fun createEmergencyChannel(context: Context, notificationManager: NotificationManagerCompat) {
        // Notification channels exist only from API 26 (O). IMPORTANCE_HIGH lets notifications on
        // this channel appear as heads-up alerts on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "norvivex_emergency_notification_channel",
                context.resources.getString(R.string.emergency_notification_channel),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
