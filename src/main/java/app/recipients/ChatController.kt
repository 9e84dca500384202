package app.recipients

import app.chat.manager.AttachmentUploader
import app.chat3.TextMessage
import app.statusmessages.StatusMessageEntity
import mp.b_2
import mp.l_2
import app.connection2.MessageSink

/**
 * Chat screen state is exposed as observable l_2 streams, and actions are plain calls.
 */
interface ChatController {
    fun observeStatus(): l_2<String>

    fun reload()

    fun observeChannelCount(selectedChannels: Int): l_2<List<TextMessage>>

    /**
     * start and end bound one page of messages; the signature does not say whether end is
     * inclusive.
     */
    fun observeUserPage(start: Int, end: Int): l_2<List<TextMessage>>

    fun observeChannelPage(start: Int, end: Int): l_2<List<TextMessage>>

    /**
     * Takes the indices of the selected messages; like loadHistory it returns b_2 rather than
     * Unit.
     */
    fun sendToRecipients(selectedMessages: MutableList<Int>): b_2

    fun deleteMessage(selectedMessage: Int)

    fun observeMessages(): l_2<TextMessage>

    fun cancelSend(selectedMessage: Int)

    fun selectRecipient(selectedMessage: Int)

    /**
     * The parameter name is spelled recepientId, and callers using named arguments must spell it
     * the same way.
     */
    fun sendMessage(index: Int, recipientName: String, channelId: String, recepientId: String, type: AttachmentUploader.RecipientType)

    fun observeRecipientGroups(): l_2<List<TextMessage>>

    fun addRecipient(message: StatusMessageEntity, selectedMessage: Int, channelCount: Boolean, userCount: String)

    fun replaceMessage(selectedMessage: Int, message: TextMessage)

    fun getNavigator(): MessageSink

    fun observeTyping(): l_2<String>

    fun observeLoading(): l_2<Boolean>

    /**
     * position is a String here, while userId is an Int.
     */
    fun saveReceiver(position: String, userId: Int, selected: Boolean)

    fun selectedChannels(): l_2<List<Int>>

    fun getMessage(selectedMessage: Int): TextMessage

    fun removeMessage(selectedMessage: Int)

    fun observeSelectionCount(): l_2<Int>

    fun addAttachment(position: StatusMessageEntity, selectedMessage: Int, id: String)

    fun observeErrors(): l_2<Throwable>

    fun observeUsers(): l_2<TextMessage>

    fun loadHistory(channelId: Int): b_2

    fun observeUnreadCounts(): l_2<Int>

    fun updateDraft(recipientId: String, selectedMessage: Int)

    fun removeRecipient(selectedMessage: Int)

    fun observeSelectedRecipients(): l_2<TextMessage>

}
