/*
 * Describes one chat message for display: the source ChatMessage plus its ids, timestamp, status,
 * text and file-transfer details. Messages sort by msgId, highest first. Equality and hashing use
 * only ids, timestamp, direction, state, transfer state and isSent, so changing text, names or
 * paths keeps a message equal.
 */
package app.chat3

import app.model.ChatMessage
import java.util.Date

data class TextMessage(
    val textAudioMessage: ChatMessage,
    val msgId: Int,
    val chatId: Int,
    val direction: Int,
    val timestamp: Date,
    val senderId: Int,
    val receiverId: Int,
    val channelId: Int,
    val priorityType: Int,
    val state: MessageStatus,
    var text: String,
    var type: Int,
    var fileTransferState: Int,
    var fileName: String?,
    var sourceFilePath: String?,
    var destinationFilePath: String?,
    var mimeType: String?,
    val isEncrypted: Boolean,
    var isSent: Boolean,
    var senderName: String?,
    val currentUserIsSender: Boolean,
    val requireConfirmation: Boolean,
    val statusColor: String,

) : Comparable<TextMessage> {
    val isFrMessage: Boolean
        get() {
            // True only for type 3 messages whose text contains either FR marker phrase.
            return type == 3 && (text.contains("FR Request") || text.contains("Result of FR"))
        }

    override fun compareTo(other: TextMessage): Int {
        // Subtraction puts the higher msgId first: comparing 4 to 9 gives 5, so 9 sorts before 4.
        return other.msgId - msgId
    }

    val hasChannel: Boolean get() = channelId != -1
    val hasNoChannel: Boolean get() = channelId == -1

    /** The channel a message went to, -1 for a direct message, as the message filters name it. */
    val recipientId: Int get() = channelId
    /** The other user of a direct message. */
    val userId: Int get() = receiverId

    override fun equals(other: Any?): Boolean {
        return if (other is TextMessage) other.msgId == msgId && other.chatId == chatId && other.timestamp.time == timestamp.time && other.channelId == channelId &&
                other.receiverId == receiverId && other.senderId == senderId && other.direction == direction &&
                other.state == state && other.fileTransferState == fileTransferState &&
                other.isSent == isSent
        else false
    }

    /**
     * Hashes the same fields that equals compares, so equal messages get equal hashes.
     */
    override fun hashCode(): Int {
        return listOf(msgId, chatId, timestamp.time, channelId, receiverId, senderId, direction,
                state, fileTransferState, isSent).hashCode()
    }


}
