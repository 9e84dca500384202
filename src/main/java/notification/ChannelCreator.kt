/*
 * When invoked as a no-argument function, registers two high-importance notification channels, one
 * for transfers and one for attachments, with names read from string resources.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources
import com.norvivex.flex.ctech.R

/**
 * Creates both notification channels. The builders post to "norvivex_download_notification_channel",
 * so this id must match theirs.
 */
class ChannelCreator(
    private val resources: Resources,
    private val manager: NotificationDisplay
) : () -> Unit {
    override fun invoke() {
        val transferChannel = NotificationChannel(
            "norvivex_download_notification_channel",
            manager.run {
                // Inside manager.run, resources still resolves to this class's own Resources, and
                // the run block only returns the string.
                resources
                    // Название канала нотификации
                    .getString(
                        R.string.download_notification_channel)
            },
            NotificationManager.IMPORTANCE_HIGH)
        val attachmentChannel = NotificationChannel(
            "norvivex_attachment_notification_channel",
            manager.run {
                resources
                    // Название канала нотификации
                    .getString(
                        R.string.attachment_notification_channel)
            },
            NotificationManager.IMPORTANCE_HIGH)

        manager.run {
            // Both channels are created through the NotificationDisplay's notificationManager.
            // While it is null they are skipped with no error, so it must be set before invoke.
            // NotificationChannel needs API 26.
            notificationManager?.createNotificationChannel(transferChannel)
        }
        manager.run {
            notificationManager?.createNotificationChannel(attachmentChannel)
        }
    }
}
