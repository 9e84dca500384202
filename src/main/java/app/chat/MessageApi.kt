package app.chat

import app.connection2.MessageSink
import app.chat.manager.AttachmentUploader
import app.model.ChatMessage
import app.statusmessages.StatusMessageEntity
import io.reactivex.Observable

/**
 * Loads and the unread count come back as Observable streams. Send, edit, delete, clear and mark
 * calls return nothing, so callers get no result from them here.
 */
interface MessageApi {
    fun getSession(): MessageSink

    fun sendMessage(entity: StatusMessageEntity, chatId: Int, isLive: Boolean, comment: String)

    /**
     * Emits each message the server pushes.
     */
    fun getCurrentMessage(): Observable<ChatMessage>

    fun loadMessages(chatId: Int, size: Int): Observable<List<ChatMessage>>

    fun loadRecentMessages(): Observable<List<ChatMessage>>

    fun loadUserMessages(contactId: Int, requestSize: Int): Observable<List<ChatMessage>>

    fun updateStatus(
        status: String,
        msgId: Int
    )

    fun markRead(
        flag: String,
        chatId: Int,
        isRead: Boolean
    )

    fun clearChat(chatId: Int)

    fun forwardMessage(
        chatId: Int,
        contactName: String,
        message: String,
        extra: String,
        type: AttachmentUploader.RecipientType
    )

    fun editMessage(
        entity: StatusMessageEntity,
        chatId: Int,
        flag: String
    )

    fun deleteMessage(messageId: Int)

    fun deleteChat(userId: Int)

    fun removeMessages(messageIds: List<Int>)

    fun getUnreadCount(): Observable<Int>
}
