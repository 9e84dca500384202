package app.chat4

import app.chat3.TextMessage
import app.connection2.AppProvider
import app.core.FileUtils
import io.reactivex.Observable
import java.io.File

/**
 * A finished download (to the same downloads file the transfer wrote): the message records where its file now is and that it is downloaded, and is
 * stored again.
 */
internal class FileNameUpdater(
    private val msg: TextMessage,
    private val qualifier: MessageAttachmentUseCase
) : (Pair<String, String>) -> Observable<TextMessage> {
    override fun invoke(result: Pair<String, String>): Observable<TextMessage> {
        val name = File(msg.fileName ?: result.first).name
        msg.destinationFilePath = FileUtils.getDownloadFile(AppProvider.getAppContext(), name)?.absolutePath
        if (msg.mimeType.isNullOrEmpty()) msg.mimeType = result.second
        msg.fileTransferState = 2
        qualifier.messageDataRepository.replaceMessage(msg.msgId, msg)
        return Observable.just(msg)
    }
}
