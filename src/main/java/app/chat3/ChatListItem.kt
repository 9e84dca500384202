/*
 * Holds one chat list entry: an optional message, a pin count and a position, keyed by index.
 * Items sort pinned first and then newest first, and getTitle names the entry from the channel or
 * contact found at index / 2.
 */
package app.chat3

import android.content.res.Resources
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.log.AppLogger
import app.model.ChatMessage
import com.norvivex.flex.ctech.R
import java.util.Date

class ChatListItem(val index: Int) : Comparable<ChatListItem> {
    var message: ChatMessage? = null
    var pinned = 0
    var position= 0



    val date: Date?
        get() = message?.let { Date(it.timestamp) }


    /**
     * Any pinned > 0 sorts before pinned == 0. Otherwise the later timestamp comes first, so 2000
     * sorts before 1000. Both messages must be non-null.
     */
    override fun compareTo(other: ChatListItem): Int {
        return if ((pinned>0) != (other.pinned >0)) {
            if (pinned >0) -1 else 1
        } else {
            Date(other.message!!.timestamp).compareTo(Date(message!!.timestamp))
        }
    }

    fun getTitle(resources: Resources, users: ContactStore, channels: PlaylistView): String {
        var displayName = ""
        try {
            // A channelId other than -1 means a channel message. Lookups use index / 2, so index 5
            // reads item 2. Any NullPointerException, including one from a null message, yields
            // "ERR".
            if (message!!.channelId != -1) {
                displayName =
                    if (channels.getItemAt(index / 2) == null) resources.getString(R.string.message_title_for_deleted_channel)
                    else channels.getItemAt(index / 2)!!.name!!
            } else {
                AppLogger.verbose { "getName msgId=${message!!.msgId} senderNull=${message!!.sender == null} channelNull=${message!!.sender?.channel == null}" }
                displayName = if (message!!.sender == null) {
                    resources.getString(R.string.message_title_from_deleted_users)
                }
                else if (users.getContact(index / 2) == null) {
                    resources.getString(R.string.message_title_to_deleted_users)
                } else {
                    users.getContact(index / 2)!!.getName()
                }
            }
        } catch (e: NullPointerException) {
            displayName = "ERR"
        }
        return displayName
    }


}
