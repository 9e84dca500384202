package app.emergency5

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.model.User2
import com.norvivex.flex.ctech.R

/**
 * An emergency notification on the "norvivex_emergency_notification_channel" channel. [type]
 * groups the notifications that MessageAdapter cancels together; a tap on one with an event
 * broadcasts com.norvivex.emergency.INCOMING_EMERGENCY with the event's id, which opens the
 * incoming emergency.
 */
abstract class BaseEmergencyNotification(private val context: Context, val type: Int) {
    var notificationId: Int = 0
    var title: String? = null
    var text: String? = null
    var eventId: Long? = null

    open fun build(): Notification {
        val builder = NotificationCompat.Builder(context, "norvivex_emergency_notification_channel")
            .setSmallIcon(R.drawable.ic_emergency_menu_inactive)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
        eventId?.let { id ->
            val intent = Intent("com.norvivex.emergency.INCOMING_EMERGENCY")
                .setPackage(context.packageName)
                .putExtra("extra_emergency_event_data_id", id)
            builder.setContentIntent(PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        return builder.build()
    }
}

/** Another user's emergency with live video (the user's video emergency is on). */
class EmergencyNotification(context: Context) : BaseEmergencyNotification(context, TYPE) {
    var user: User2? = null

    companion object {
        const val TYPE = 80000
    }
}

/** Another user's emergency without video. */
class EmergencyNotificationVoice(context: Context) : BaseEmergencyNotification(context, TYPE) {
    companion object {
        const val TYPE = 78940
    }
}

/** The user's own SOS, held back while offline (deferred). */
class DeferredEmergencyNotification(context: Context) : BaseEmergencyNotification(context, TYPE) {
    companion object {
        const val TYPE = 78743
    }
}

/** The user's own lone-worker alarm, held back while offline (deferred). */
class DeferredEmergencyNotificationLwp(context: Context) : BaseEmergencyNotification(context, TYPE) {
    companion object {
        const val TYPE = 78145
    }
}
