/*
 * Turns a TextMessage into one of three MessageItem variants for the conversation list.
 * createMessageItem reads the fields shared by all variants once, such as direction, sender title,
 * timestamp and flags. It then picks the variant in a fixed order: a non-blank statusColor wins,
 * then file-like messages, then a plain item for everything else. Building a file item also
 * resolves the thumbnail and download files on disk and checks whether they exist, so it touches
 * storage. map wraps createMessageItem for selection state and always passes false for isFirst and
 * isLast.
 */
package app.chat6

import android.content.Context
import android.os.Environment
import androidx.core.graphics.toColorInt
import app.chat3.TextMessage
import app.log.AppLogger
import app.core.FileUtils
import com.norvivex.flex.ctech.R
import java.io.File
import lk.MimeType

/**
 * Holds only the context, which is used for the string resource and for directory and file
 * lookups.
 */
class MessageItemFactory(
    val appContext: Context,
) {

    /**
     * isFirst and isLast pass through unchanged, and every variant built here starts with
     * isSelected false.
     */
    fun createMessageItem(
        message: TextMessage,
        isFirst: Boolean,
        isLast: Boolean,
    ): MessageItem {
        val msgId = message.msgId
        // Only direction 0 counts as outgoing; any other value is treated as incoming.
        val isOutgoing = message.direction == 0
        // The avatar flag comes straight from hasChannel, so messages without a channel never show
        // one.
        val needShowAvatar = message.hasChannel
        // A null sender name is replaced by the message_title_for_deleted_user string resource, so
        // the title is never null.
        val senderTitle = message.senderName
            ?: appContext.resources.getString(R.string.message_title_for_deleted_user)
        val timestamp = message.timestamp
        val text = message.text
        var showEncryptionABsnterisk = message.isEncrypted
        val messageStatus = message.state
        // Only priority type 2 sets isHighPriority; every other value leaves it false.
        val isHighPriority = message.priorityType == 2
        val isRequireConfirmation = message.requireConfirmation

        // Branches are tried top to bottom, so a message with both a status color and file data
        // becomes a status item without file details. In the file branch, && binds tighter than
        // ||, so isFrMessage alone is enough. A type 3 message also needs its mimeType to match
        // one of the MimeType values, and a null mimeType is compared as an empty string.
        return when {
            message.statusColor.isNotBlank() -> {
                val statusColor = message.statusColor
                // An unparseable color falls back to 0
                val parsedColor = try {
                    statusColor.toColorInt()
                } catch (e: Exception) {
                    // The parse failure is logged and not rethrown, so the item is still built
                    // with color 0.
                    AppLogger.e { "Failed to parse status color $statusColor: $e" }
                    0
                }
                MessageItem.StatusMessageItem(
                    msgId = msgId,
                    isFirst = isFirst,
                    isLast = isLast,
                    isSelected = false,
                    isOut = isOutgoing,
                    isAvatarShown = needShowAvatar,
                    from = senderTitle,
                    timestamp = timestamp,
                    text = text,
                    messageStatus = messageStatus,
                    isEncrypted = showEncryptionABsnterisk,
                    isHighPriority = isHighPriority,
                    isRequireConfirmation = isRequireConfirmation,
                    statusColor = parsedColor
                )
            }

            // File messages whose MIME type is one of the known types are shown as file items too
            message.isFrMessage || message.type == 3 &&
                    (message.mimeType ?: "") in MimeType.values().map { it.mime } -> {

                val isFrMessage = message.isFrMessage
                // Transfer state 2 shows download progress and state 3 shows the avatar or
                // skeleton; any other state shows neither.
                val showDownloadProgress =
                    message.fileTransferState == 2
                val showAvatarOrSkeleton = message.fileTransferState == 3

                val faceId = message.fileName
                // The thumbnail path is thumbnail_ plus the file name inside the external Pictures
                // directory. It is null if fileName is null or the directory lookup returns null.
                val thumbnailFaceFile =
                    faceId?.let {
                        FileUtils.getExternalDirectory(
                            context = appContext,
                            Environment.DIRECTORY_PICTURES
                        )
                            ?.let { File(it, "thumbnail_$faceId") }
                    }
                // The full-size file is resolved through FileUtils.getDownloadFile using the same
                // file name, and it is null when the name is null.
                val fullsizeFaceFile = message.fileName?.let { fileName ->
                    FileUtils.getDownloadFile(
                        appContext,
                        fileName
                    )
                }
                val mimeType = message.mimeType
                // Existence is checked once, here, so the item reflects disk state at creation. A
                // file written later is not noticed until the item is rebuilt.
                val isFullsizeFileExists = fullsizeFaceFile?.exists() == true
                val isThumbnailFileExists = thumbnailFaceFile?.exists() == true

                MessageItem.FileMessageUiModel(
                    msgId = msgId,
                    isFirst = isFirst,
                    isLast = isLast,
                    isSelected = false,
                    isOut = isOutgoing,
                    isAvatarShown = needShowAvatar,
                    from = senderTitle,
                    timestamp = timestamp,
                    text = text,
                    messageStatus = messageStatus,
                    isEncrypted = showEncryptionABsnterisk,
                    isHighPriority = isHighPriority,
                    isRequiredConfirm = isRequireConfirmation,
                    isFromFr = isFrMessage,
                    isShowDownloadProgress = showDownloadProgress,
                    isShowAvatarOrSkeleton = showAvatarOrSkeleton,
                    thumbnailFaceFile = thumbnailFaceFile,
                    mimeType = mimeType,
                    downloadFile = fullsizeFaceFile,
                    isFullsizeFileExists = isFullsizeFileExists,
                    isThumbnailFileExists = isThumbnailFileExists
                )
            }

            else -> MessageItem.PlainMessageItem(
                msgId = msgId,
                isFirst = isFirst,
                isLast = isLast,
                isSelected = false,
                isOut = isOutgoing,
                isAvatarShown = needShowAvatar,
                from = senderTitle,
                timestamp = timestamp,
                text = text,
                messageStatus = messageStatus,
                isEncrypted = showEncryptionABsnterisk,
                isHighPriority = isHighPriority,
                isRequiredConfirm = isRequireConfirmation,
            )
        }
    }

    /**
     * The item of a message as the conversation shows it: selected when everything is selected or
     * it was selected before; in selection mode while select-all is on.
     */
    fun map(message: TextMessage, selectAll: Boolean, selected: Boolean): MessageItem =
        createMessageItem(message, false, false).withSelected(selectAll || selected).also { it.inSelectionMode = selectAll }
}
