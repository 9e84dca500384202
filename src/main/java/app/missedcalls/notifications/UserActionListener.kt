package app.missedcalls.notifications

import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem

/** What the journal tells its notifier: the unread entries loaded, one deleted, one opened, all read. */
interface UserActionListener {
    fun onLoaded(entries: List<UserActionJournalItem>?)

    fun onDeleted(journalId: Int)

    fun onSelected(notificationId: Int)

    fun onCleared()
}
