/*
 * Shows, updates and clears one ongoing status notification under id 239, and vibrates on each
 * status call. The constructor prepares a single builder with icon, title, channel and group. It
 * registers the id with the ConnectionManager and looks up the vibrator and the notification
 * manager. showCountdown then reuses that one builder, so every post replaces the same
 * notification.
 */
package app.valviro

import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import com.norvivex.flex.ctech.R
import connection2.ConnectionManager
import app.connection2.AppProvider

class ValviRoNotifier(context: Context) {

    private val notificationBuilder: NotificationCompat.Builder
    private val notificationManager: NotificationManager
    private val resources: Resources
    private val vibrator: Vibrator

    init {
        vibrator = context.getSystemService("vibrator") as Vibrator
        val builder = NotificationCompat.Builder(context,"norvivex")
        builder.setSmallIcon(R.drawable.ic_notif_valviro)
        builder.setContentTitle(context.getString(R.string.lwp_settings_status))
        builder.setChannelId("norvivex")
        builder.setGroup("norvivex_lwp")
        notificationBuilder = builder
        val connectionManager = AppProvider.getComponent(ConnectionManager::class.java)
        // If no ConnectionManager component is available, registration is skipped.
        connectionManager?.registerNotificationId(239)
        resources = context.getResources()
        notificationManager = context.getSystemService("notification") as NotificationManager
    }

    fun showCountdown(statusRes: Int) {
        // A positive value is a string resource appended to the title text and posted. -1 cancels
        // the notification, and 0 or any other negative value posts nothing. In every case the
        // vibration below still happens.
        if (statusRes > 0) {
            notificationBuilder.setContentText(resources.getString(R.string.lwp_settings_status) + resources.getString(statusRes))
            notificationBuilder.setOngoing(true)
            val builder = notificationBuilder
            // Stamping the current time ties the shown time to this status change.
            builder.setWhen(System.currentTimeMillis())
            notificationManager.notify(239, notificationBuilder.build())
        } else if (statusRes == -1) {
            notificationManager.cancel(239)
        }

        // Vibrates for 250 ms on every call, including cancel and no-op values.
        vibrator.vibrate(250)
    }

}
