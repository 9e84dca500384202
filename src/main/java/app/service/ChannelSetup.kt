/*
 * Registers the notification channel "norvivex" with a localized name, default importance and no
 * badge, using the given service's context.
 */
package app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import com.norvivex.flex.ctech.R

class ChannelSetup(private val service: ChannelService) : () -> Unit {

    override fun invoke() {
        val channel = NotificationChannel(
            "norvivex",
            service.context.resources.getString(R.string.service_notification_channel),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            setShowBadge(false)
        }

        val notificationManager = service.context.getSystemService(NotificationManager::class.java)
        // Throws NullPointerException if the NotificationManager lookup returns null.
        notificationManager!!.createNotificationChannel(channel)
    }
}
