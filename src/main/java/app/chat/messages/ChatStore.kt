/*
 * Keeps one ChatListItem per conversation id, each holding that conversation's latest message, and
 * pushes every change into a subject that chatUpdate filters. addOrUpdate creates or replaces
 * entries, removeMessageById marks message ids so an older message may replace them, and
 * updateRange changes or drops entries by id. Every lookup and list passes entries through
 * isRetained, which combines the retention window set by removeAt with the channel privacy check,
 * so expired entries stay in the map but are hidden.
 */
package app.chat.messages

import android.annotation.SuppressLint
import app.chat3.ChatListItem
import app.chat4.MessageAgeFilter
import app.chat4.PrivacyChecker
import app.events.PatternConsumerAdapter
import app.log.AppLogger
import app.model.ChatMessage
import app.recipients.ItemList
import lq.b_2
import io.reactivex.Observable
import java.util.Collections

class ChatStore(private val channelMessagePrivacy: PrivacyChecker) : ItemList {

    /**
     * Written by removeAt and read by isRetained; volatile so a value set on one thread is seen by
     * readers on others. Starts at 0 until removeAt is called.
     */
    @Volatile
    private var retentionWindow: Int = 0

    private val timeWindowChecker = MessageAgeFilter()

    @SuppressLint("UseSparseArrays")
    private val chatMap = HashMap<Int, ChatListItem>()
    /**
     * Ids passed to removeMessageById; an entry holding one of these ids accepts the next
     * different message even if it is older, and the id is dropped once replaced.
     */
    private val removedMessages: MutableList<Int?> = Collections.synchronizedList(ArrayList())
    private val chatUpdates = b_2<ChatListItem>()

    init {
        AppLogger.verbose { "init size=" + chatMap.size }
    }

    override fun addOrUpdate(message: ChatMessage) {
        AppLogger.verbose {
            "addOrUpdate m=" + message.text +
                " chatId=" + message.conversationId +
                " channelId=" + message.channelId +
                " senderId=" + message.sender?.id +
                " receiverId=" + message.receiverId
        }

        // getChatById hides entries that fail isRetained, so an existing but expired conversation
        // counts as absent and is overwritten in the map by a fresh ChatListItem.
        var chat = getChatById(message.conversationId)
        if (chat == null) {
            val chatId = message.conversationId
            chat = ChatListItem(chatId)
            chatMap[chatId] = chat
        }

        // Same message with a changed state replaces the stored one
        val storedMessage = chat.message
        if (storedMessage != null
            && message.msgId == storedMessage.msgId
            && message.state != storedMessage.state
        ) {
            chat.message = message
            chatUpdates.onNext(chat)
        }

        // A different message replaces the stored one if it is newer or the stored one was removed
        if (storedMessage == null || message.msgId != storedMessage.msgId) {
            val newTime = message.timestamp
            val existingTime = if (storedMessage != null) storedMessage.timestamp else 0L

            // Example: stored msgId 5 at time 100 and incoming msgId 6 at time 90 replaces it only
            // if 5 was passed to removeMessageById; with time 120 it replaces it anyway. With no
            // stored message the existing time is 0.
            if (newTime > existingTime || removedMessages.contains(storedMessage?.msgId)) {
                val existingMessage = chat.message
                removedMessages.remove(existingMessage?.msgId)
                chat.message = message
                chatUpdates.onNext(chat)
            }
        }
    }

    override fun chatUpdate(): Observable<ChatListItem> {
        return chatUpdates.filter(PatternConsumerAdapter({ chatItem: ChatListItem ->
            isRetained(chatItem)
        }, 4))
    }

    override fun removeMessageById(messageId: Int) {
        AppLogger.verbose { "removeMessageById: messageId=" + messageId }
        removedMessages.add(messageId)
    }

    override fun updateRange(chatId: Int, status: Int, pinned: Int, position: Int) {
        // Status 0 drops the entry without emitting an update; any other status changes pinned and
        // position and emits, but only for a retained entry.
        if (status == 0) {
            chatMap.remove(chatId)
        } else {
            getChatById(chatId)?.also { chatItem ->
                chatItem.pinned = pinned
                chatItem.position = position
                chatUpdates.onNext(chatItem)
            }
        }
    }

    override fun getNextItem(cursor: Int): ChatListItem? {
        // Direct chat with the given user, whichever side sent the last message
        val chat = chatMap.values.firstOrNull { chatItem ->
            val message = chatItem.message
            // Matches an outgoing message (owner sent it to cursor) or an incoming one (cursor
            // sent it to the owner). HashMap order is unspecified, so with several matches any one
            // of them may be returned.
            message != null && message.isDirect && ((message.ownerId == message.senderId && message.receiverId == cursor) || (message.ownerId != message.senderId && message.receiverId == message.ownerId && message.senderId == cursor))
        }
        return if (chat == null || isRetained(chat)) chat else null
    }

    fun getChatById(chatId: Int): ChatListItem? {
        val chat = chatMap[chatId]
        return if (chat == null || isRetained(chat)) chat else null
    }

    fun getSortedChats(): List<ChatListItem> {
        val list = ArrayList<ChatListItem>()
        for (b in chatMap.values) {
            AppLogger.verbose { "getSortedChats retained=" + isRetained(b) }
            if (isRetained(b)) {
                list.add(b)
            }
        }

        val list2 = list.toMutableList()
        if (list2.size > 1) {
            list2.sortWith(ChatByTimeComparator())
        }
        return list2
    }

    // A chat is kept only while its date is inside the retention window and its channel allows it
    fun isRetained(item: ChatListItem): Boolean {
        val date = item.date
        if (date != null) {
            if (timeWindowChecker.isWithinAge(date, retentionWindow)) {
                val chatMessage = item.message
                // Inside the window, a missing message or channel id -1 keeps the chat; otherwise
                // channelMessagePrivacy decides. A null date hides the chat.
                if (chatMessage == null || chatMessage.channelId == -1 || channelMessagePrivacy.isBefore(chatMessage.channelId, date)) {
                    return true
                }
            } else {
                return false
            }
        }
        return false
    }

    override fun removeAt(retention: Int) {
        retentionWindow = retention
    }

    override fun clear() {
        chatMap.clear()
    }

    override fun notifyChanged() {
    }

    override fun getChildItem(channelId: Int): ChatListItem? {
        val chat = chatMap.values.firstOrNull { chatItem ->
            val message = chatItem.message
            message != null && message.channelId != -1 && message.channelId == channelId
        }
        return if (chat == null || isRetained(chat)) chat else null
    }

    override fun getItemAt(position: Int): ChatListItem? {
        // Positions map to even chat ids: position 3 looks up chat 6, while getParentItem maps
        // channel 3 to the odd id 7.
        return getChatById(position * 2)
    }

    override fun getItems(): List<ChatListItem> {
        return getSortedChats()
    }

    override fun getSize(): Int {
        return getSortedChats().size
    }

    override fun getParentItem(channelId: Int): ChatListItem? {
        return getChatById(channelId * 2 + 1)
    }

    // Newest chats first
    class ChatByTimeComparator : Comparator<ChatListItem> {
        override fun compare(first: ChatListItem, second: ChatListItem): Int {
            return compareValues(second.date, first.date)
        }
    }
}
