package app.indicator

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.norvivex.flex.ctech.R

/**
 * One of the lone-worker plugin's three status indicators (kind 0: LWP enabled, 1: sensor check
 * done, 2: sensor check due), shown as an ongoing notification of its own. While shown, [scheduler]
 * can post it again as an alert after [delay] ms (the plugin's follow-up while a check is due).
 */
class StateIndicator(context: Context, private val kind: Int) {

    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())

    /** True while the indicator is shown. */
    @Volatile
    var enabled = false
        private set

    /** How long a due check waits before it is announced again. */
    val delay: Long = REMIND_DELAY_MS

    val scheduler = Scheduler()

    inner class Scheduler {
        /** Posts the indicator again, alerting, after [delayMs] ms if it is still shown then. */
        fun schedule(delayMs: Long) {
            handler.postDelayed({ if (enabled) post(alert = true) }, delayMs)
        }
    }

    fun show() {
        enabled = true
        post(alert = false)
    }

    fun hide() {
        enabled = false
        handler.removeCallbacksAndMessages(null)
        NotificationManagerCompat.from(appContext).cancel(NOTIFICATION_ID_BASE + kind)
    }

    private fun post(alert: Boolean) {
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, appContext.getString(R.string.lwp_indicator_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val text = when (kind) {
            0 -> R.string.lwp_indicator_enabled
            1 -> R.string.lwp_indicator_sensor_checked
            else -> R.string.lwp_indicator_check_due
        }
        val notification = NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_action_qrscan_inactive)
            .setContentTitle(appContext.getString(R.string.feature_lwp_test))
            .setContentText(appContext.getString(text))
            .setOngoing(true)
            .setOnlyAlertOnce(!alert)
            .build()
        manager.notify(NOTIFICATION_ID_BASE + kind, notification)
    }

    companion object {
        const val CHANNEL_ID = "lwp_indicators"
        const val NOTIFICATION_ID_BASE = 4710
        const val REMIND_DELAY_MS = 60_000L
    }
}
