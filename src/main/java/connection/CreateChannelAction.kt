package connection

import android.app.NotificationChannel
import android.app.NotificationManager
import com.norvivex.flex.ctech.R

internal class CreateChannelAction(
    private val notifier: ConnectionNotifier
) : () -> Unit {
    /**
     * Creating a channel whose id already exists updates its name. The id "norvivex" must match
     * buildNotification.
     */
    override fun invoke() {
        val name = ResourceHelper.getString2(
            notifier.context,
            R.string.service_notification_channel
        )
        val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel("norvivex", name, importance)
        channel.setShowBadge(!true) // do not show icon dots in launcher
        val notificationManager = notifier.getNotificationManager()
        notificationManager?.createNotificationChannel(channel)
    }
}
