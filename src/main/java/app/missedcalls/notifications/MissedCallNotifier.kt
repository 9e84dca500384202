/*
 * Posts Android notifications for unread missed-call journal entries and cancels them when entries
 * are deleted, selected or cleared. onLoaded takes the unread list. Fewer than 10 entries get one
 * notification each, with mark-as-read and optional call-back broadcast actions. Ten or more are
 * replaced by a single summary notification with a mark-all-read action. notifIdsToJournalIds is
 * the shared state: it maps every posted notification id to its journal id, and the removal
 * callbacks use it to find what to cancel. The channel is registered in init, before anything can
 * be posted.
 */
package app.missedcalls.notifications

import app.contacts.selected
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.contacts.ContactStore
import app.history.HistoryFeature
import app.log.AppLogger
import app.log.SilentCrashHandler
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.MapSettings
import com.norvivex.flex.PendingIntentFlags
import com.norvivex.flex.ctech.R
import koin.KoinComponent
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class MissedCallNotifier(
    private val appContext: Context,
    val userManager: ContactStore,
    val notificationManager: NotificationManager
) : KoinComponent, UserActionListener {

    /**
     * Seed of the id pool; the first advance turns 11500 into 11501, so 11500 is used only after
     * the pool wraps.
     */
    private var nextNotificationId = 11500
    /**
     * Notification id to journal id; the summary notification is stored with the value -1, and
     * entries are added only after a notification's data has resolved.
     */
    val notifIdsToJournalIds = ObservableConcurrentMap<Int, Int>(ConcurrentHashMap())
    /**
     * Renders an entry's creation time as hours:minutes followed by day.month.year, shown as the
     * expanded summary text.
     */
    private val dateFormat = SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.ENGLISH)
    /**
     * Resolved from Koin only when the first notification's content intent is built.
     */
    private val intentFactory by lazy { getKoin().get<LauncherHook>() }

    /**
     * High-importance channel with an empty description; its name is the localized missed-calls
     * string only when MapSettings.isAnyGoogleServices is true, otherwise null.
     */
    private inner class MissedCallChannelCreator : ChannelCreator {
        override fun getId() = CHANNEL_ID
        override fun getName(): String? {
            return if (MapSettings.isAnyGoogleServices(appContext)) {
                appContext.resources.getString(R.string.uaj_notification_missed_calls)
            } else {
                null
            }
        }

        override fun getImportance() = NotificationManager.IMPORTANCE_HIGH
        override fun getDescription() = ""
    }

    // Notification ids cycle through a pool of 10 ids starting at 11500
    private fun advanceNotificationId(nextId: Int) {
        // Worked example: 11509 + 1 = 11510, then 11510 % 11500 = 10, 10 % 10 = 0, and 0 + 11500 =
        // 11500, so the pool wraps; an input of 11503 stays 11503.
        nextNotificationId = (nextId %
            11500 %
            10 +
            11500)
    }

    init {
        // Registering here ensures CHANNEL_ID exists before any notify call made by onLoaded.
        MapSettings.register(appContext, MissedCallChannelCreator())
    }

    override fun onLoaded(entries: List<UserActionJournalItem>?) {
        AppLogger.verbose { "showUnreadNotifications size=${entries?.size ?: 0}" }
        // A null or empty unread list means nothing is pending, so every tracked notification is
        // cancelled.
        if (entries.isNullOrEmpty()) {
            onCleared()
            return
        }

        // The threshold equals the pool size, so individual notifications can fit in the 10 ids;
        // larger lists collapse into the summary.
        if (entries.size < 10) {
            // -1 marks the summary notification for multiple missed calls
            if (notifIdsToJournalIds.containsKey(-1)) {
                // onDeleted(-1) cancels the notification whose journal value is -1, which is the
                // summary, so it is not left beside the individual notifications.
                onDeleted(-1)
            }

            // Walks from the last element to the first, so the last entry is posted first.
            for (journalEntry in entries.reversed()) {
                // Entries already on screen are skipped, so repeated loads do not post duplicates.
                if (notifIdsToJournalIds.containsValue(journalEntry.id)) {
                    continue
                }

                // Advancing first starts the probe at the id after the last one used, not at an id
                // that is still showing.
                advanceNotificationId(nextNotificationId + 1)
                // Probes the pool until a free id is found; every branch ends with break except
                // the one that advances to the next id.
                while (true) {
                    if (notifIdsToJournalIds.containsKey(nextNotificationId)) {
                        // With all 10 ids taken, the overflow is reported without crashing, and
                        // only this entry is dropped; the for loop continues.
                        if (notifIdsToJournalIds.keys.size >= 10) {
                            SilentCrashHandler(Exception("Notification pool overflow: notifIdsToJournalIds = $notifIdsToJournalIds"))
                            break
                        }

                        advanceNotificationId(nextNotificationId + 1)
                    } else {
                        val notifId = nextNotificationId

                        // An unknown type, a missing sender or an unknown contact each break out
                        // before the id is recorded, so the entry is skipped and the id stays
                        // free.
                        val notificationConfig = NotificationTypeRegistry.getConfig(journalEntry.type) ?: break
                        val fromUser = journalEntry.fromUser ?: break
                        val userName = userManager.getContact(fromUser)?.name ?: break
                        notifIdsToJournalIds[notifId] = journalEntry.id
                        // The title is the type's title string, a space, and the contact name.
                        val titleText = appContext.resources.getString(notificationConfig.titleRes) + " " + userName
                        val dateText = dateFormat.format(journalEntry.createdAt)

                        // Request codes 11510–11519 keep these broadcasts apart from the content
                        // intent, which uses notifId itself; both broadcasts share the code but
                        // differ by action, so Android treats them as separate PendingIntents.
                        val requestCode = notifId + 10

                        val markAsReadIntent = PendingIntent.getBroadcast(
                            appContext,
                            requestCode,
                            Intent(AdapterCallbackTwo.MARK_AS_READ).apply {
                                putExtra("journalId", journalEntry.id)
                                putExtra("notificationId", notifId)
                            },
                            PendingIntentFlags.flags()
                        )

                        // Same extras as mark-as-read, plus the caller's user id, which the
                        // call-back receiver needs to dial back.
                        val callbackIntent = PendingIntent.getBroadcast(
                            appContext,
                            requestCode,
                            Intent(AdapterCallbackTwo.SEND_CALL_BACK).apply {
                                putExtra("journalId", journalEntry.id)
                                putExtra(
                                    "notificationId",
                                    notifId
                                )
                                putExtra("callBackUserId", fromUser)
                            },
                            PendingIntentFlags.flags()
                        )

                        // The constructor's channel id is replaced at once by CHANNEL_ID; group
                        // "f0" is also used by the summary notification.
                        NotificationCompat.Builder(appContext, "norvivex").apply {
                            setChannelId(CHANNEL_ID)
                            setGroup("f0")
                            setContentTitle(titleText)
                            setStyle(
                                NotificationCompat.BigTextStyle()
                                    .bigText(userName)
                                    .setSummaryText(dateText)
                            )
                            setSmallIcon(notificationConfig.notifIconRes)
                            setOngoing(false)
                            setAutoCancel(true)
                            // Tapping restarts the launcher activity in a fresh task, with extras
                            // that point it at the history feature's missed-call list.
                            setContentIntent(PendingIntent.getActivity(
                                appContext,
                                notifId,
                                intentFactory.createLaunchIntent(appContext)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("feature", HistoryFeature::class.java.canonicalName)
                                    .putExtra("toMissedCalls", true),
                                PendingIntentFlags.flags()
                            ))
                            // Swiping the notification away sends the same mark-as-read broadcast
                            // as the action button.
                            setDeleteIntent(markAsReadIntent)
                            addAction(
                                android.R.drawable.ic_notification_clear_all,
                                appContext.resources.getString(R.string.uaj_notification_mark_read),
                                markAsReadIntent
                            )
                            // Elvis binds tighter than &&, so a caller who is not in the contact
                            // store counts as unavailable, and call-back then requires both the
                            // selected contact and the caller to be available.
                            val isAvailable =
                                userManager.selected.isAvailable && userManager.getContact(fromUser)?.isAvailable ?: false
                            if (isAvailable) {
                                addAction(
                                    R.drawable.ic_notif_history_in_call_missed,
                                    appContext.resources.getString(R.string.uaj_notification_callback),
                                    callbackIntent
                                )
                            }
                            notificationManager.notify(notifId, build())
                        }
                        // Leaves the probe loop after posting, so the for loop moves on to the
                        // next entry.
                        break
                    }
                }
            }
        } else {
            // Individual notifications are all cancelled first, so the summary stands alone; the
            // pool is then free apart from the summary's id.
            onCleared()

            val totalUnreadEntries = entries.size
            advanceNotificationId(nextNotificationId + 1)
            // The value -1 marks this id as the summary for onDeleted(-1).
            notifIdsToJournalIds[nextNotificationId] = -1
            // For 12 unread entries the title is the multiple-missed-calls string followed by "
            // 12".
            val titleText = appContext.resources.getString(R.string.uaj_multiple_calls_missed) + " " + totalUnreadEntries

            val requestCode = nextNotificationId + 10

            // Only the notification id is sent, because the receiver marks every entry, not one
            // journal id; FLAG_IMMUTABLE is added only above API level R.
            val intent = PendingIntent.getBroadcast(
                appContext,
                requestCode,
                Intent(AdapterCallbackTwo.MARK_ALL_AS_READ).apply {
                    putExtra("notificationId", nextNotificationId)
                },
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )

            NotificationCompat.Builder(appContext, "norvivex").apply {
                setChannelId(CHANNEL_ID)
                setGroup("f0")
                setContentTitle(titleText)
                setSmallIcon(
                    R.drawable.ic_notif_history_in_call_missed)
                setOngoing(false)
                setAutoCancel(true)
                setContentIntent(PendingIntent.getActivity(
                    appContext,
                    nextNotificationId,
                    intentFactory.createLaunchIntent(appContext)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("feature", HistoryFeature::class.java.canonicalName)
                        .putExtra("toMissedCalls", true),
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                ))
                // Dismissing the summary also marks all entries read.
                setDeleteIntent(intent)
                addAction(
                    android.R.drawable.ic_notification_clear_all,
                    appContext.resources.getString(R.string.uaj_notification_mark_read), intent
                )
                notificationManager.notify(nextNotificationId, build())
            }
        }
    }

    /**
     * Cancels the first notification mapped to journalId; ids that are not tracked are ignored,
     * and -1 targets the summary.
     */
    override fun onDeleted(journalId: Int) {
        AppLogger.verbose { "hideNotificationByJournalId" }
        val notifIdToRemove = notifIdsToJournalIds
            .filter { it.value == journalId }
            .keys
            .firstOrNull()
        if (notifIdToRemove != null) {
            notifIdsToJournalIds.remove(notifIdToRemove)
            notificationManager.cancel(notifIdToRemove)
        }
    }

    /**
     * Works by notification id, so the system notification is cancelled even when the id is not
     * tracked in the map.
     */
    override fun onSelected(notificationId: Int) {
        AppLogger.verbose { "hideNotification" }
        notifIdsToJournalIds.remove(notificationId)
        notificationManager.cancel(notificationId)
    }

    /**
     * Cancels every tracked id before emptying the map, so no posted notification is left without
     * an entry in the map.
     */
    override fun onCleared() {
        AppLogger.verbose { "hideAllNotifications" }
        for (notifId in notifIdsToJournalIds.keys) {
            notificationManager.cancel(notifId)
        }
        notifIdsToJournalIds.clear()
    }

    companion object {
        /**
         * Shared by the channel creator and every builder, so registration and posting use the
         * same channel.
         */
        private const val CHANNEL_ID = "norvivex_missed"
    }
}
