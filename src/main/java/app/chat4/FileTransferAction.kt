package app.chat4

import app.chat3.TextMessage
import app.connection2.AppProvider
import app.log.AppLogger
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import filetransfer.FileTransferApi
import io.reactivex.Completable
import usecase.CompletableUseCase
import java.io.File

/**
 * Downloads the thumbnail of a file message into the given file, then stores that path on the
 * message. A thumbnail already on disk is not fetched again.
 */
class FileTransferAction(
    schedulerProvider: SchedulerProvider,
    private val messageDataRepository: ChatController,
) : CompletableUseCase<FileTransferAction.TransferParams>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: TransferParams): Completable {
        val message: TextMessage = messageDataRepository.getMessage(params.messageId)
        val fileId = message.sourceFilePath
        if (fileId.isNullOrEmpty() || params.file.length() > 0) {
            AppLogger.verbose(SkipFileTransferLog(params))
            return Completable.complete()
        }
        val fileTransfer = AppProvider.app!!.get(FileTransferApi::class.java)
        return fileTransfer.uploadFile(fileId, params.file)
            .doOnComplete {
                message.destinationFilePath = params.file.absolutePath
                messageDataRepository.replaceMessage(message.msgId, message)
            }
    }

    class TransferParams(val messageId: Int, val file: File)
}
