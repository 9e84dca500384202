/*
 * Holds the pieces for the yellow-alarm notification: a builder on channel "norvivex" in group
 * "norvivex_ya", the NotificationManager, the audio service and a short toast. Its PendingIntent
 * opens the app's launch intent with a "feature" extra naming CalriRenFeature. The id 240 is
 * registered with ConnectionManager, used as the PendingIntent request code and cancelled by
 * cancel(). Properties initialize in declaration order, and each `serviceHub!!` throws if the hub
 * is still null at construction.
 */
package app.braderel

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import app.sound.AudioControl
import com.norvivex.flex.ctech.R
import com.norvivex.flex.LauncherHook
import connection2.ConnectionManager
import inject.Injector
import app.connection2.AppProvider

class AlarmNotifier(context: Context) {
    val lazyService = Injector.inject(LauncherHook::class.java)
    val builder =
        NotificationCompat.Builder(context, "norvivex").apply {
            setSmallIcon(R.drawable.ic_notif_yellow_alarm)
            setContentTitle(context.getString(R.string.lwp_yellow_alarm_notify_title_message))
            setGroup("norvivex_ya")
        }

    init {
        AppProvider.serviceHub!!.get(ConnectionManager::class.java).registerNotificationId(240)
    }

    val resources = context.resources
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 240;
     * FLAG_IMMUTABLE is added only on API levels above R.
     */
    val pendingIntent = PendingIntent.getActivity(
        context,
        240,
        lazyService.value.createLaunchIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("feature", CalriRenFeature::class.java.canonicalName),
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
    )
    val busService = AppProvider.serviceHub!!.get(AudioControl::class.java)
    val toast = Toast.makeText(context, R.string.lwp_yellow_alarm_toast_message, Toast.LENGTH_SHORT)

    /**
     * Removes only the notification posted under id 240, the same id registered in init.
     */
    fun cancel() {
        notificationManager.cancel(240)
    }
}
