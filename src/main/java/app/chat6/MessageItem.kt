package app.chat6

import androidx.recyclerview.widget.DiffUtil
import app.chat3.MessageStatus
import java.io.File
import java.util.Date

/**
 * The UI model of one message row: plain text, a status message (coloured) or a file/image. The
 * rows read the same values under their view names (id, isOutgoing, showSender, status ...).
 */
sealed class MessageItem {
    abstract val msgId: Int
    abstract val isFirst: Boolean
    abstract val isLast: Boolean
    abstract val isSelected: Boolean
    abstract val isOut: Boolean
    abstract val isAvatarShown: Boolean
    abstract val from: String
    abstract val timestamp: Date
    abstract val text: String
    abstract val messageStatus: MessageStatus
    abstract val isEncrypted: Boolean
    abstract val isHighPriority: Boolean
    abstract val requiresConfirmation: Boolean

    /**
     * Set on every item of the list while multi-select is on.
     */
    var inSelectionMode: Boolean = false

    val id: Int get() = msgId
    /** Whether the sender asked for confirmation, as the selection log reads it. */
    val ack: Boolean get() = requiresConfirmation
    /** Own messages: the list follows them to the bottom even when the newest row is off screen. */
    val isVisibleContent: Boolean get() = isOut

    fun withSelected(selected: Boolean): MessageItem = when (this) {
        is PlainMessageItem -> copy(isSelected = selected)
        is StatusMessageItem -> copy(isSelected = selected)
        is FileMessageUiModel -> copy(isSelected = selected)
    }
    val messageId: Int get() = msgId
    val itemId: Long get() = msgId.toLong()
    val selected: Boolean get() = isSelected
    val checked: Boolean get() = isSelected
    val active: Boolean get() = isSelected
    val isOutgoing: Boolean get() = isOut
    val selectable: Boolean get() = isOut
    val isSelectDisabled: Boolean get() = inSelectionMode
    val showSender: Boolean get() = isAvatarShown
    val senderName: String get() = from
    val date: Date get() = timestamp
    val status: MessageStatus get() = messageStatus
    val showBadge: Boolean get() = isEncrypted
    val isHighlighted: Boolean get() = isHighPriority

    data class PlainMessageItem(
        override val msgId: Int,
        override val isFirst: Boolean,
        override val isLast: Boolean,
        override val isSelected: Boolean,
        override val isOut: Boolean,
        override val isAvatarShown: Boolean,
        override val from: String,
        override val timestamp: Date,
        override val text: String,
        override val messageStatus: MessageStatus,
        override val isEncrypted: Boolean,
        override val isHighPriority: Boolean,
        val isRequiredConfirm: Boolean,
    ) : MessageItem() {
        override val requiresConfirmation: Boolean get() = isRequiredConfirm
    }

    data class StatusMessageItem(
        override val msgId: Int,
        override val isFirst: Boolean,
        override val isLast: Boolean,
        override val isSelected: Boolean,
        override val isOut: Boolean,
        override val isAvatarShown: Boolean,
        override val from: String,
        override val timestamp: Date,
        override val text: String,
        override val messageStatus: MessageStatus,
        override val isEncrypted: Boolean,
        override val isHighPriority: Boolean,
        val isRequireConfirmation: Boolean,
        val statusColor: Int,
    ) : MessageItem() {
        override val requiresConfirmation: Boolean get() = isRequireConfirmation
        val color: Int get() = statusColor
    }

    data class FileMessageUiModel(
        override val msgId: Int,
        override val isFirst: Boolean,
        override val isLast: Boolean,
        override val isSelected: Boolean,
        override val isOut: Boolean,
        override val isAvatarShown: Boolean,
        override val from: String,
        override val timestamp: Date,
        override val text: String,
        override val messageStatus: MessageStatus,
        override val isEncrypted: Boolean,
        override val isHighPriority: Boolean,
        val isRequiredConfirm: Boolean,
        val isFromFr: Boolean,
        val isShowDownloadProgress: Boolean,
        val isShowAvatarOrSkeleton: Boolean,
        val thumbnailFaceFile: File?,
        val mimeType: String?,
        val downloadFile: File?,
        val isFullsizeFileExists: Boolean,
        val isThumbnailFileExists: Boolean,
    ) : MessageItem() {
        override val requiresConfirmation: Boolean get() = isRequiredConfirm
        val thumbnail: File? get() = thumbnailFaceFile
        val mediaFile: File? get() = downloadFile
        val isDownloading: Boolean get() = isShowDownloadProgress
        val isDownloaded: Boolean get() = isFullsizeFileExists
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageItem>() {
            override fun areItemsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean = oldItem.msgId == newItem.msgId

            override fun areContentsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean =
                oldItem == newItem && oldItem.inSelectionMode == newItem.inSelectionMode
        }
    }
}
