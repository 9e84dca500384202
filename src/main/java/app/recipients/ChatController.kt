/*
 * Declares the contract between the chat screen and whatever drives it. State comes back from the
 * observe methods and from selectedChannels as RxJava Observable streams, and most actions address
 * a message by an integer index named selectedMessage. Only sendToRecipients and loadHistory
 * report completion, as Completable. The other actions return Unit, while getMessage and
 * getNavigator return a value directly.
 */
package app.recipients

import app.chat.manager.AttachmentUploader
import app.chat3.TextMessage
import app.statusmessages.StatusMessageEntity
import io.reactivex.Completable
import io.reactivex.Observable
import app.connection2.MessageSink

/**
 * Chat screen state is exposed as observable Observable streams, and actions are plain calls.
 */
interface ChatController {
    fun observeStatus(): Observable<String>

    fun reload()

    /**
     * Takes an integer count rather than an index and emits whole lists rather than single
     * messages.
     */
    fun observeChannelCount(selectedChannels: Int): Observable<List<TextMessage>>

    fun observeUserPage(start: Int, end: Int): Observable<List<TextMessage>>

    fun observeChannelPage(start: Int, end: Int): Observable<List<TextMessage>>

    /**
     * Takes the indices of the selected messages; like loadHistory it returns Completable rather than
     * Unit.
     */
    fun sendToRecipients(selectedMessages: MutableList<Int>): Completable

    fun deleteMessage(selectedMessage: Int)

    fun observeMessages(): Observable<TextMessage>

    fun cancelSend(selectedMessage: Int)

    fun selectRecipient(selectedMessage: Int)

    /**
     * Identifies the recipient by a name, a channelId string, a recepientId string and an
     * AttachmentUploader.RecipientType.
     */
    fun sendMessage(index: Int, recipientName: String, channelId: String, recepientId: String, type: AttachmentUploader.RecipientType)

    fun observeRecipientGroups(): Observable<List<TextMessage>>

    /**
     * channelCount is declared Boolean and userCount String, so callers must pass those types
     * whatever the names suggest.
     */
    fun addRecipient(message: StatusMessageEntity, selectedMessage: Int, channelCount: Boolean, userCount: String)

    fun replaceMessage(selectedMessage: Int, message: TextMessage)

    fun getNavigator(): MessageSink

    fun observeTyping(): Observable<String>

    fun observeLoading(): Observable<Boolean>

    /**
     * Here position is a String and userId an Int, unlike the integer positions used elsewhere.
     */
    fun saveReceiver(position: String, userId: Int, selected: Boolean)

    fun selectedChannels(): Observable<List<Int>>

    fun getMessage(selectedMessage: Int): TextMessage

    fun removeMessage(selectedMessage: Int)

    fun observeSelectionCount(): Observable<Int>

    fun addAttachment(position: StatusMessageEntity, selectedMessage: Int, id: String)

    fun observeErrors(): Observable<Throwable>

    fun observeUsers(): Observable<TextMessage>

    fun loadHistory(channelId: Int): Completable

    fun observeUnreadCounts(): Observable<Int>

    fun updateDraft(recipientId: String, selectedMessage: Int)

    fun removeRecipient(selectedMessage: Int)

    fun observeSelectedRecipients(): Observable<TextMessage>

}
