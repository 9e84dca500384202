/*
 * Posts a single notification for each tour event, built from a builder that is set up once when
 * the object is created. Construction first cancels any notification already posted under the same
 * id through ConnectionManager, then builds the launch intent and PendingIntent that a tap opens.
 * Each public event method passes a string resource to show, which formats it with the event's
 * welsaFenId and pointId and posts it. All calls share one builder and one notification id, so a
 * newer event replaces the notification of the one before.
 */
package app.welsafen

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import app.sound.AudioControl
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.ctech.R
import connection2.ConnectionManager
import koin.KoinComponent
import app.connection2.AppProvider

class WelsaFenNotifier(private val context: Context) : KoinComponent {

    companion object {
        /**
         * Fixed id used three ways: to cancel in init, as the PendingIntent request code, and for
         * every notify.
         */
        private const val NOTIFICATION_ID = 237
        private const val CHANNEL_ID = "norvivex"
    }

    /**
     * Resolved from Koin on first access, which happens during init when the launch intent is
     * built.
     */
    private val koinLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<LauncherHook>()
    }
    /**
     * Resolved only on the first read of tourService; the !! throws NullPointerException if the
     * provider returns null.
     */
    private val tourServiceLazy = lazy { AppProvider.getComponent(AudioControl::class.java)!! }

    val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val notificationBuilder: NotificationCompat.Builder

    init {
        // Clears any notification left under the same id; the !! throws if AppProvider.app is null
        // at construction.
        AppProvider.app!!.get(ConnectionManager::class.java).cancelNotification(NOTIFICATION_ID)

        // CLEAR_TASK together with NEW_TASK starts the launch activity in a fresh task, and the
        // extra names MessageAdapter by its canonical class name.
        val notificationIntent: Intent = koinLazy.value
            .createLaunchIntent(context)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("feature", MessageAdapter::class.java.canonicalName)

        val notificationPendingIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID,
            notificationIntent,
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT)

        notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
            .apply {
                setSmallIcon(R.drawable.ic_notif_guard_tour)
                setContentIntent(notificationPendingIntent)
                // Auto-cancel removes the notification when the user taps it.
                setAutoCancel(true)
            }
    }

    val tourService: AudioControl
        get() = tourServiceLazy.value

    // One notification per guard tour event, under the tour's id (and the point's, where the
    // event has one); each replaces the one before.
    fun startedWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_started, event)

    fun stoppedWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_stopped, event)

    fun finishedWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_finished, event)

    fun checkpointReached(event: WelsaFenLite) = show(R.string.gt_notification_checkpoint, event)

    fun createdWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_created, event)

    fun updatedWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_updated, event)

    fun deletedWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_deleted, event)

    fun pausedWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_paused, event)

    fun resumedWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_resumed, event)

    fun skippedPointWelsaFen(event: WelsaFenLite) = show(R.string.gt_notification_point_skipped, event)

    /**
     * Title and text are overwritten on the shared builder before each build, so nothing from an
     * earlier event remains.
     */
    private fun show(@StringRes text: Int, event: WelsaFenLite) {
        notificationBuilder
            .setContentTitle(context.getString(R.string.feature_guard_tour))
            .setContentText(context.getString(text, event.welsaFenId, event.pointId))
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

}
