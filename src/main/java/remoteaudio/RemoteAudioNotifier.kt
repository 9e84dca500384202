/*
 * Shows and cancels one ongoing notification per remote user, keyed by that user's id.
 * showNotification checks the selected user's setting and the contact, then builds the
 * notification with a stop action that relaunches the app with the feature name and user id as
 * extras. On Oreo and later it makes sure the channel exists, then posts the notification.
 * cancelNotification removes the notification with the same id.
 */
package remoteaudio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.contacts.ContactStore
import app.model.isAmbianceListeningNotifyEnabled
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.ctech.R
import com.norvivex.flex.ifOreoOrAbove
import koin.KoinComponent
import org.koin.core.component.inject
import app.connection2.AppProvider

class RemoteAudioNotifier(private val context: Context, private val userId: Int): KoinComponent {

    private val intentFactory: LauncherHook by inject()

    /**
     * Offset by the user id, e.g. user 7 gives 3007, so each remote user gets a separate
     * notification. It is also the PendingIntent request code, so FLAG_UPDATE_CURRENT does not
     * overwrite another user's stop intent.
     */
    private val notificationId = 3000 + userId
    /**
     * Resolved on first use; the !! throws if AppProvider has no ContactStore registered.
     */
    private val userManager: ContactStore by lazy { AppProvider.get(ContactStore::class.java)!! }

    fun cancelNotification() {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(notificationId)
    }

    fun showNotification() {
        // Nothing is posted when the selected user has this notification setting off or the
        // contact for userId is unknown.
        if (!userManager.getSelected().isAmbianceListeningNotifyEnabled)
            return
        val user = userManager.getContact(userId) ?: return
        val builder = NotificationCompat.Builder(context, "norvivex")
        builder.setSmallIcon(R.drawable.ic_notif_mic)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentTitle(user.name + " " + context.resources.getString(R.string.features_remoteaudio_notification_title))
            .setContentText(context.resources.getString(R.string.features_remoteaudio_notification_text))
            .addAction(
                R.drawable.ic_notif_logout,
                context.resources.getString(R.string.features_remoteaudio_notification_stop),
                PendingIntent.getActivity(
                    context,
                    notificationId,
                    intentFactory.createLaunchIntent(context)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("feature", RemoteAudioFeature::class.java.canonicalName)
                        .putExtra("selectUserId", userId),

                    PendingIntent.FLAG_UPDATE_CURRENT.let {
                        // FLAG_IMMUTABLE is added only from API 31 upward, where a PendingIntent
                        // must declare its mutability.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                            it or PendingIntent.FLAG_IMMUTABLE
                        } else it
                    }
                )
            )
            .setChannelId("norvivex")
        // The channel id matches the builder's id; creating it again on each call does not
        // duplicate an existing channel.
        ifOreoOrAbove {
            NotificationChannel(
                "norvivex",
                context.resources.getString(R.string.service_notification_channel),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply { setShowBadge(false) }.also { channel ->
                with(context.getSystemService(NotificationManager::class.java)) {
                    createNotificationChannel(channel)
                }
            }
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.notify(
            notificationId,
            builder.build()
        )
    }
}
