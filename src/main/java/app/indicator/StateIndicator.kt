package app.indicator

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.norvivex.flex.ctech.R

/**
 * One of the lone-worker plugin's indicators (kind 0 protection on, 1 sensor check running, 2 sensor
 * check due), shown as an ongoing notification on the app's "norvivex" channel while [enabled].
 */
class StateIndicator(private val context: Context, private val kind: Int) {
    @Volatile
    var enabled = false
        private set

    /** How long a shown indicator waits before [scheduler] shows it again (the plugin's 10 s follow-up). */
    val delay = 10_000L

    val scheduler = Reminder()

    private val manager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun show() {
        enabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("norvivex",
                context.getString(R.string.service_notification_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val text = when (kind) {
            0 -> R.string.lwp_indicator_enabled
            1 -> R.string.lwp_indicator_sensor_check
            else -> R.string.lwp_indicator_check_due
        }
        manager.notify(NOTIFICATION_ID + kind, NotificationCompat.Builder(context, "norvivex")
            .setSmallIcon(R.drawable.ic_action_qrscan_inactive)
            .setContentTitle(context.getString(R.string.feature_lwp_test))
            .setContentText(context.getString(text))
            .setOngoing(true)
            .build())
    }

    fun hide() {
        enabled = false
        scheduler.cancel()
        manager.cancel(NOTIFICATION_ID + kind)
    }

    /** Shows the indicator again after a delay, unless it was hidden meanwhile. */
    inner class Reminder {
        private val handler = Handler(Looper.getMainLooper())
        private val reshow = Runnable { if (enabled) show() }

        fun schedule(delayMs: Long) {
            handler.removeCallbacks(reshow)
            handler.postDelayed(reshow, delayMs)
        }

        fun cancel() = handler.removeCallbacks(reshow)
    }

    private companion object {
        const val NOTIFICATION_ID = 7300
    }
}
