package app.streaming

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.log.AppLogger
import com.norvivex.flex.ctech.R

/**
 * The background capture's notification (PTV multi and remote video): while the capture runs with
 * no view bound (its screen closed or never opened), a notification built from the config's icon,
 * title and text says so; binding a view, or closing the capture, takes it away.
 */
class CaptureConfigs(
    context: Context,
    private val mode: VideoCapture.VideoMode,
    private val config: VideoCapture.VideoConfig
) : ViewCallback {

    private val context = context.applicationContext
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun onViewBound() {
        AppLogger.verbose { "capture view bound mode=$mode" }
        notifications.cancel(NOTIFICATION_ID)
    }

    override fun onViewUnbound() = show()

    override fun onCaptureClosed() = show()

    private fun show() {
        AppLogger.verbose { "capture runs without a view mode=$mode" }
        val notification = NotificationCompat.Builder(context, "norvivex")
            // A config without an icon gets the microphone's, as a notification must have one.
            .setSmallIcon(config.notificationIcon.takeIf { it != 0 } ?: R.drawable.ic_notif_mic)
            .setContentTitle(config.notificationTitle)
            .setContentText(config.notificationText)
            .setOngoing(true)
            .build()
        notifications.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val NOTIFICATION_ID = 67771
    }
}
