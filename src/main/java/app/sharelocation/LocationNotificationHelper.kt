/*
 * Sets up the high-importance share_location notification channel and reacts to broadcasts for its
 * warning notification. On Android O and later the constructor deletes the channel and creates it
 * again, so the settings below are applied again each time. createPendingIntent gives a broadcast
 * that carries the dismiss action. When such a broadcast reaches this receiver, onReceive cancels
 * the warning. The do-not-show-again action also turns the warning off in preferences. The number
 * 234569 is used both as the pending intent's request code and as the notification id that
 * cancelWarning removes.
 */
package app.sharelocation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.settings.AppPreferences
import com.norvivex.flex.ctech.R

class LocationNotificationHelper(private val appContext: Context, private val settingsRepository: AppPreferences) : BroadcastReceiver() {
    /**
     * Only cancelWarning writes this field, and it sets it to false.
     */
    private var warningShown = false
    /**
     * Action strings get the package and class name as a prefix, such as
     * <package>.LocationNotificationHelper.DO_NOT_SHOW_AGAIN, and onReceive matches them by exact
     * string equality.
     */
    private val doNotShowAgainAction = appContext.packageName + "." + LocationNotificationHelper::class.java.simpleName + ".DO_NOT_SHOW_AGAIN"
    private val dismissAction = appContext.packageName + "." + LocationNotificationHelper::class.java.simpleName + ".DISMISS"

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Deleting first replaces any existing channel with the settings below. A failure
                // here is swallowed, so the channel is still created.
                notificationManager()?.deleteNotificationChannel("share_location")
            } catch (ignore: Exception) {
            }
            val notificationManager = notificationManager()
            if (notificationManager != null) {
                // HIGH importance, the badge, vibration and public lockscreen visibility apply to
                // every notification posted on this channel.
                val channel = NotificationChannel("share_location", appContext.getString(R.string.share_location_warning_notification_channel_name), NotificationManager.IMPORTANCE_HIGH)
                channel.description = appContext.getString(R.string.share_location_warning_notification_channel_description)
                channel.setShowBadge(true)
                channel.enableVibration(true)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Bubbles are only set on Q and later, since the method does not exist on
                    // older levels.
                    channel.setAllowBubbles(true)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    fun createPendingIntent(): PendingIntent {
        val intent = Intent(dismissAction)
        // Above R the intent is marked immutable, because newer platforms require an explicit
        // mutability flag. FLAG_UPDATE_CURRENT reuses an existing pending intent that has the same
        // request code.
        return PendingIntent.getBroadcast(appContext, 234569, intent, if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action: String? = intent?.action
        // A null intent, a null action or any other action does nothing.
        if (action == dismissAction) {
            cancelWarning()
        } else if (action == doNotShowAgainAction) {
            cancelWarning()
            // Do-not-show-again removes the visible warning and also saves the opt-out in
            // preferences.
            settingsRepository.disableWarning()
        }
    }

    fun cancelWarning() {
        // Cancelling an id that is not posted has no effect. A missing manager is skipped through
        // ?.
        notificationManager()?.cancel(234569)
        warningShown = false
    }

    fun notificationManager(): NotificationManager? {
        // Looks up the service by its literal name and may return null. Every caller in this class
        // handles null with ?. or a null check.
        return appContext.getSystemService("notification") as NotificationManager?
    }
}
