package app.chat4

import app.chat3.TextMessage
import app.log.AppLogger

/** A failed download: the message is stored as not transferred, so a later message update retries it. */
internal class FailureHandler(
    private val msg: TextMessage,
    private val qualifier: MessageAttachmentUseCase
) : (Throwable) -> TextMessage {
    override fun invoke(error: Throwable): TextMessage {
        AppLogger.debug { "downloadAttachment failed id=${msg.msgId}: $error" }
        msg.fileTransferState = 0
        qualifier.messageDataRepository.replaceMessage(msg.msgId, msg)
        return msg
    }
}
