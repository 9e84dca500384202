package app.chat4

import app.chat3.TextMessage
import app.connection2.AppProvider
import filetransfer.FileTransferApi
import io.reactivex.Observable

/**
 * Downloads the file of a file message (its server id in sourceFilePath) into the downloads folder,
 * under the message's file name; emits the name and MIME type the server gave.
 */
internal class PendingTransferMapper(
    private val qualifier: MessageAttachmentUseCase,
    private val msg: TextMessage
) : (TextMessage) -> Observable<Pair<String, String>> {
    override fun invoke(message: TextMessage): Observable<Pair<String, String>> {
        val fileId = msg.sourceFilePath ?: return Observable.error(IllegalStateException("no file id"))
        return AppProvider.app!!.get(FileTransferApi::class.java).fetchNameAndMime(fileId, msg.fileName ?: fileId)
    }
}
