package app.missedcalls.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * The missed-call notifications' actions: "mark as read" marks the entry read on the gateway and
 * takes its notification away, "call back" does the same and calls the caller through the app's
 * call API, "mark all as read" clears the journal's unread entries. The journal feature registers
 * it while it runs.
 */
class AdapterCallbackTwo(
    private val journal: UserActionJournalManager,
    private val notifier: UserActionListener
) : BroadcastReceiver() {

    fun getJournalManager(): UserActionJournalManager? = journal

    override fun onReceive(context: Context, intent: Intent) {
        val notificationId = intent.getIntExtra("notificationId", -1)
        when (intent.action) {
            MARK_AS_READ, SEND_CALL_BACK -> {
                journal.markAsRead(intent.getIntExtra("journalId", -1))
                notifier.onSelected(notificationId)
                if (intent.action == SEND_CALL_BACK) {
                    context.sendBroadcast(Intent("com.norvivex.api.call.user")
                        .setPackage(context.packageName)
                        .putExtra("id", intent.getIntExtra("callBackUserId", -1)))
                }
            }
            MARK_ALL_AS_READ -> journal.markAllAsRead()
        }
    }

    companion object {
        const val MARK_AS_READ = "com.norvivex.flex.missedcalls.MARK_AS_READ"
        const val SEND_CALL_BACK = "com.norvivex.flex.missedcalls.SEND_CALL_BACK"
        const val MARK_ALL_AS_READ = "com.norvivex.flex.missedcalls.MARK_ALL_AS_READ"

        fun filter() = IntentFilter().apply {
            addAction(MARK_AS_READ)
            addAction(SEND_CALL_BACK)
            addAction(MARK_ALL_AS_READ)
        }
    }
}
