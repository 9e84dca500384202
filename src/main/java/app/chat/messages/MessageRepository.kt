/*
 * Keeps chat messages in memory, keyed by id, and answers every query from one pipeline. That
 * pipeline sorts by timestamp, drops messages outside the retention window or refused by the
 * channel privacy check, filters for the query, and keeps the newest maxCount. clearChat and
 * markRead only set the two volatile values the pipeline reads, so they change only later queries.
 * Each Observable is built with just or fromIterable over a list taken at call time, so it does
 * not update when the map changes.
 */
package app.chat.messages

import android.annotation.SuppressLint
import app.chat4.MessageAgeFilter
import app.chat4.PrivacyChecker
import app.model.ChatMessage
import java.util.Date
import io.reactivex.Observable

class MessageRepository(private val channelMessagePrivacy: PrivacyChecker) : ChatRepository {

    /**
     * Starts at 1, so each list query returns at most the single newest match until markRead sets
     * it; with 5 matches and maxCount 3, only the last 3 by timestamp remain.
     */
    @Volatile
    private var maxCount = 1
    /**
     * Passed to isWithinAge as the age limit for every query; set only through clearChat.
     */
    @Volatile
    private var retentionSeconds: Int = 0
    private val validator = MessageAgeFilter()

    @SuppressLint("UseSparseArrays")
    private val messageMap: MutableMap<Int, ChatMessage> = HashMap()

    // Messages inside the retention window, minus channel messages the privacy check rejects
    private fun getValidMessages() : List<ChatMessage> {
        // Sorting oldest first lets the callers' takeLast pick the newest messages.
        return messageMap.values
            .sortedWith(MessageDateComparator())
            .filter {
                val message = it
                val date = Date(message.timestamp)
                val validated = validator.isWithinAge(date, retentionSeconds)
                // A channelId of -1 marks a message with no channel, which skips the privacy
                // check; a channel message stays only when isBefore returns true for its date.
                validated && !(message.channelId != -1 && !channelMessagePrivacy.isBefore(message.channelId, date))
            }
    }

    private fun getChatMessages(chatId: Int) : Observable<List<ChatMessage>> {
        return getValidMessages()
            .filter { it.conversationId == chatId }
            .run { Observable.just(this.takeLast(maxCount)) }
    }

    override fun observeUnreadCount(chatId: Int): Observable<Int> {
        // Counts within the list already cut to maxCount, so the result never exceeds maxCount.
        return getChatMessages(chatId)
            .map { it.filter { msg -> msg.isPendingDirect } }
            .map { it.size }
    }

    override fun loadMessages(chatId: Int): Observable<List<ChatMessage>> {
        return getChatMessages(chatId)
            .map { it.filter { msg -> msg.isUnread } }
    }

    override fun observeTotalCount(chatId: Int): Observable<Int> {
        return getChatMessages(chatId)
            .map { it.count() }
    }

    override fun clearChat(retentionSeconds: Int) {
        this.retentionSeconds = retentionSeconds
    }

    override fun getMessage(messageId: Int): ChatMessage? {
        return messageMap[messageId]
    }

    override fun clearAll() {
        messageMap.clear()
    }

    override fun markRead(maxCount: Int) {
        this.maxCount = maxCount
    }

    override fun getLastMessage(messageId: Int): ChatMessage? {
        return messageMap.remove(messageId)
    }

    override fun hasMessages(messageId: Int): Boolean {
        return messageMap.containsKey(messageId)
    }

    override fun updateMessage(messageId: Int, message: ChatMessage) {
        messageMap[messageId] = message
    }

    override fun observeChanges(): Observable<Int> {
        // Counts pending direct messages exchanged with user id 0.
        return getUserMessages(0)
            .map { it.filter { msg -> msg.isPendingDirect } }
            .map { it.size }
    }

    override fun getCount(): Int {
        return getValidMessages().count { it.isUnread }
    }

    override fun getUserMessages(userId: Int): Observable<List<ChatMessage>> {
        return getValidMessages()
            .filter {
                val message = it
                // Branch order matters: non-direct messages are rejected first; own messages match
                // on receiverId; messages received by the owner match on senderId; anything else
                // is dropped.
                when {
                    !message.isDirect -> false
                    // DM from us
                    message.ownerId == message.senderId -> message.receiverId == userId
                    // DM from them
                    message.ownerId != message.senderId && message.receiverId == message.ownerId -> message.senderId == userId
                    else -> false
                }
            }
            .run { Observable.just(this.takeLast(maxCount)) }
    }

    override fun getChannelMessages(channelId: Int): Observable<List<ChatMessage>> {
        return getValidMessages()
            .filter { it.channelId != -1 && it.channelId == channelId }
            .run { Observable.just(this.takeLast(maxCount)) }
    }

    override fun countUnread(chatId: Int): Observable<Int> {
        return getChatMessages(chatId)
            .map { it.filter { msg -> msg.isUnread } }
            .map { it.size }
    }

    override fun saveMessages(messages: List<ChatMessage>) {
        // Stores a message when its id is new or its state or fileState differs; the two !!
        // lookups run only when hasMessages is true, because || short-circuits.
        messages.forEach { msg ->
            if (
                !hasMessages(msg.msgId) ||
                (msg.state != getMessage(msg.msgId)!!.state || msg.fileState != getMessage(msg.msgId)!!.fileState)
            ) {
                updateMessage(msg.msgId, msg)
            }
        }
    }

    @Deprecated("")
    override fun observeAll(): Observable<Int> {
        return getChannelMessages(0)
            .map { it.filter { msg -> msg.isUnread } }
            .map { it.size }
    }

    override fun observeMessages() : Observable<Int> {
        return getUserMessages(0)
            .map { it.filter { msg -> msg.isUnread } }
            .map { it.size }
    }

    override fun filterMessages(messages: List<ChatMessage>): Observable<List<ChatMessage>> {
        // Stores a message when its id is new, or when its state differs and it is not a sent
        // channel message. It emits every input message unchanged and gathers them into one list.
        return Observable.fromIterable(messages)
            .flatMap { message ->
                if (!hasMessages(message.msgId)
                    || !(message.state == getMessage(message.msgId)!!.state || (message.channelId != -1 && message.sent)))
                {
                    updateMessage(message.msgId, message)
                }
                Observable.just(message)
            }
            .toList()
            .toObservable()
    }

    inner class MessageDateComparator : Comparator<ChatMessage> {
        override fun compare(x: ChatMessage?, y: ChatMessage?): Int {
            // The x? and y? calls give null for a null message, and compareValues orders null
            // before any timestamp.
            return compareValues(x?.timestamp, y?.timestamp)
        }
    }
}
