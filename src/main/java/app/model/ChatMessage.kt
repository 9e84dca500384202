/*
 * Represents one chat message, text or file transfer, built from a protocol TAMessage by the
 * companion factory and converted onward to a TextMessage for display. The factory derives
 * direction, a conversation id, a normalized state and, for files, a file state from the disk,
 * then assigns the text after construction. Text is stored raw and decrypted on every read when
 * the message is encrypted. The unread and pending checks combine direction, request, sent and
 * state as the factory set them. A helper also serializes a status message DTO to JSON.
 */
package app.model

import android.os.Environment
import android.text.TextUtils
import app.anchor.AnchorUtil
import app.audio.AudioInput2
import app.chat3.MessageStatus
import app.chat3.TextMessage
import app.connection2.AppProvider
import app.json.JsonObject
import app.json.JsonParser
import app.log.AppLogger
import garrolin.SecretWordCipher
import app.core.FileUtils.getExternalDirectory
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageDto
import com.norvivex.flex.NorvivexProto
import org.json.me.JSONException
import java.io.File

/**
 * ownerId holds the current user's id as passed to the factory; toDaMessage compares it with
 * senderId to mark the user's own messages.
 */
class ChatMessage(
    val sender: User2?,
    override val msgId: Int,
    val conversationId: Int,
    val direction: Int,
    val timestamp: Long,
    val senderId: Int,
    val receiverId: Int,
    val channelId: Int,
    val encrypted: Boolean,
    val priorityType: Int,
    val request: Boolean,
    var sent: Boolean,
    val state: Int,
    val ownerId: Int,
    val acknowledged: Boolean,
    val textStm: String
) : AudioInput2, Comparable<ChatMessage> {
    /**
     * Must be assigned before text is read, or access throws. fromNorvivexMessage assigns it on both
     * branches.
     */
    lateinit var _text: String

    /**
     * Decrypts on every read when encrypted; if decryption yields empty for a non-empty input, the
     * raw value is kept, e.g. a cipher that cannot read "abc" leaves "abc". Without a cipher
     * component the raw text is returned.
     */
    val text: String
        get() {
            var value = _text
            if (encrypted) {
                val wordCipher = AppProvider.getComponent(SecretWordCipher::class.java)
                if (wordCipher != null) {
                    val decrypted = wordCipher.decryptString(value)
                    value = if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(decrypted)) {
                        value
                    } else {
                        decrypted
                    }
                }
            }
            return value
        }
    override var playPosition = 0

    /**
     * Set by the factory: 3 for file transfers, otherwise 1 without audio and 2 with it.
     */
    var audioState = 0
    /**
     * 4 when the transfer is stopped, 2 when the file already exists in downloads, else 1; left 0
     * for non-file messages.
     */
    var fileState = 0
    var fileName: String? = null
    var srcPath: String? = null
    var dstPath: String? = null
    var mimeType: String? = null

    override val seekPosition: Int
        get() = 0

    var isPlaying = false

    override fun getAudio(): List<ByteArray> {
        throw NullPointerException()
    }

    /**
     * -1 is what the factory stores when the protocol message has no channel id.
     */
    val isDirect: Boolean
        get() = channelId == -1

    /**
     * Descending by id: for ids 10 and 3 the result is 3 - 10 = -7, so id 10 sorts first.
     */
    override fun compareTo(another: ChatMessage): Int {
        return another.msgId - msgId
    }

    /**
     * Ignores text, state and sent, so a message whose delivery state changed still equals its
     * earlier copy.
     */
    override fun equals(other: Any?): Boolean {
        return other is ChatMessage
                && other.msgId == msgId
                && other.conversationId == conversationId
                && other.timestamp == timestamp
                && other.channelId == channelId
                && other.receiverId == receiverId
                && other.sender == sender
                && other.direction == direction
                && other.request == request
                && other.acknowledged == acknowledged
    }

    /**
     * Hashes only fields that equals also compares, taking the sender by userId.
     */
    override fun hashCode(): Int {
        var result = sender?.userId ?: 0
        result = 31 * result + msgId
        result = 31 * result + conversationId
        result = 31 * result + direction
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + receiverId
        result = 31 * result + channelId
        result = 31 * result + (if (request) 1 else 0)
        result = 31 * result + (if (acknowledged) 1 else 0)

        return result
    }

    /**
     * An incoming acknowledged direct message whose state has not reached 4, the value toDaMessage
     * maps to CONFIRMED.
     */
    val isPendingDirect: Boolean
        get() = isDirect && direction == 1 && acknowledged && state != 4

    override fun deleteAudio() {}

    val isUnread: Boolean
        get() {
            AppLogger.warning {
                "isUnreadMessage id=$msgId cid=$channelId request=$request d=$direction sent=$sent state=$state"
            }
            // Three incoming cases count: a channel request not yet sent, a direct request in
            // state -1, 1 or 2, and any non-request message not sent; e.g. a direct request in
            // state 3 is not unread.
            val requestMsg = request && channelId != -1 && direction == 1 && !sent
            val directMsg =
                request && channelId == -1 && direction == 1 && (state == -1 || state == 1 || state == 2)
            return requestMsg || directMsg || (!request && direction == 1 && !sent)
        }

    /**
     * Reads text, so it decrypts on each call and throws if _text was never assigned.
     */
    override fun toString(): String {
        return StringBuilder("sender=").append(sender?.name).append(" receiver=").append(receiverId)
            .append(" id=").append(msgId).append(" m=").append(text).toString()
    }

    companion object FACTORY {

        /**
         * userId is the current user. Builds the message, then sets the text and audio or file
         * fields, which the constructor does not take.
         */
        fun fromNorvivexMessage(msg: NorvivexProto.TAMessage, userId: Int, user: User2?): ChatMessage {
            val id = msg.msgId
            val senderId = if (msg.hasSenderId()) msg.senderId else -1
            val receiverId = if (msg.hasUserId()) msg.userId else -1
            // Incoming (1) when the sender is missing or someone else; outgoing (0) only when the
            // current user sent it.
            val direction = if (senderId == -1 || senderId != userId) 1 else 0
            AppLogger.verbose {
                "map cuid=$userId sid=$senderId rid=$receiverId dir=$direction state=${msg.state}"
            }

            val channelId = if (msg.hasChannelId()) msg.channelId else -1
            // The conversation key is the channel, else the sender for incoming, else the
            // receiver, else 0; e.g. channel 5 gives cid 11, an incoming direct message from user
            // 5 gives 10, an outgoing one to user 8 gives 16.
            val uid =
                if (channelId != -1) channelId else if (direction == 1 && senderId != -1) senderId else if (receiverId != -1) receiverId else 0
            // Channel conversations get odd ids, direct conversations even ids
            val cid = if (channelId != -1) uid * 2 + 1 else uid * 2

            // 2 for any nonzero type, 1 for zero or an absent type.
            val priorityType =
                if (msg.hasType() && msg.type != 0) 2 else 1
            val request = if (msg.hasRequest()) msg.request else false
            // A missing sent flag counts as sent, while a missing request flag counts as false.
            val sent = if (msg.hasSent()) msg.sent else true
            // Keeps protocol state numbers 1 to 4; any other number, or no state, becomes -1.
            var state = if (msg.hasState()) {
                when (msg.state.number) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> -1
                }
            } else {
                -1
            }
            // A file transfer without a request flag is forced to state 3 whatever state it
            // reported.
            if (msg.eventType == NorvivexProto.TAMessage.Type.FileTransfer && !msg.hasRequest()) {
                state = 3
            }
            val acknowledged = if (msg.hasAcknowledge()) msg.acknowledge else false

            // Takes the value of a top-level JSON object; other JSON, a parse error or a missing
            // field yields "", so textStm is never null.
            val textStm = if (msg.hasTextStm()) {
                val textStm = msg.textStm

                AppLogger.verbose {
                    "parseStatusMessageColor $textStm"
                }

                if (textStm != null) {
                    try {
                        val json = JsonParser(textStm).parse()
                        if (json is JsonObject) {
                            json.value
                        } else {
                            ""
                        }
                    } catch (jsonException: JSONException) {
                        AppLogger.error {
                            "parseColor failed: Error parsing Json: ${jsonException.message}"
                        }
                        ""
                    }
                } else {
                    ""
                }
            } else {
                ""
            }

            val message = ChatMessage(
                user,
                id,
                cid,
                direction,
                msg.timestamp,
                senderId,
                receiverId,
                channelId,
                msg.encrypted,
                priorityType,
                request,
                sent,
                state,
                userId,
                acknowledged,
                textStm,
            )
            // File transfers use the file name as text, and each conversion checks the downloads
            // directory on disk to set fileState.
            if (msg.eventType == NorvivexProto.TAMessage.Type.FileTransfer) {
                message.audioState = 3
                message._text = msg.file.fileName
                message.fileName = msg.file.fileName
                message.dstPath = msg.file.dstPath
                message.fileState = if (msg.file.state == NorvivexProto.FileTransfer.State.Stopped) {
                    4
                } else {
                    val fileName = msg.file.fileName
                    val externalDirectory =
                        getExternalDirectory(AppProvider.getAppContext(), Environment.DIRECTORY_DOWNLOADS)
                    // e.g. a running transfer whose file already exists in downloads gives 2; a
                    // missing directory or file gives 1.
                    if (externalDirectory != null && File(externalDirectory, fileName).exists()) 2 else 1
                }

                message.mimeType = msg.file.mime
                message.srcPath = msg.file.srcPath
            } else {
                // A missing or non-positive audio length gives 1, any positive length 2.
                message.audioState = if (!msg.hasAudioLen() || msg.audioLen <= 0L) 1 else 2
                message._text = if (msg.hasText()) msg.text else ""
            }
            return message
        }

        /**
         * Status is derived only for requests; any other message gets NONE whatever its state.
         * Request states outside -1 to 4 also give NONE.
         */
        fun toDaMessage(textAudioMessage: ChatMessage): TextMessage {
            var status = MessageStatus.NONE
            if (textAudioMessage.request) {
                status = when (textAudioMessage.state) {
                    -1 -> MessageStatus.SENT_TO_SERVER
                    1 -> MessageStatus.SENT_TO_RECEIVER
                    2 -> MessageStatus.SEEN
                    3 -> MessageStatus.READ
                    4 -> MessageStatus.CONFIRMED
                    else -> MessageStatus.NONE
                }
            }
            // Passes the decrypted text and flags the message as the user's own when ownerId
            // equals senderId.
            return TextMessage(
                textAudioMessage,
                textAudioMessage.msgId,
                textAudioMessage.conversationId,
                textAudioMessage.direction,
                java.util.Date(textAudioMessage.timestamp),
                textAudioMessage.senderId,
                textAudioMessage.receiverId,
                textAudioMessage.channelId,
                textAudioMessage.priorityType,
                status,
                textAudioMessage.text,
                textAudioMessage.audioState,
                textAudioMessage.fileState,
                textAudioMessage.fileName,
                textAudioMessage.srcPath,
                textAudioMessage.dstPath,
                textAudioMessage.mimeType,
                textAudioMessage.encrypted,
                textAudioMessage.sent,
                textAudioMessage.sender?.name,
                textAudioMessage.ownerId == textAudioMessage.senderId,
                textAudioMessage.acknowledged,
                textAudioMessage.textStm,
            )
        }

        @Throws(JSONException::class)
        fun statusMessageToJson(statusMessage: StatusMessageDto): String {
            val json = JsonObject()
            json.put("id", statusMessage.id)
            json.put("title", statusMessage.title)
            json.put("code", statusMessage.code)
            json.put("message", statusMessage.message)
            json.put("color", statusMessage.color)
            json.put("seq", statusMessage.seq)
            json.put("comment", statusMessage.comment)
            json.put("access", statusMessage.access)
            return json.toString()
        }
    }
}
