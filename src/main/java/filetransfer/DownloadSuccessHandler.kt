/*
 * Finishes a successful download: gives the callback the file's name and the content uuid,
 * completes the task, then logs success. The Boolean argument is ignored.
 */
package filetransfer

import app.log.AppLogger
import java.io.File
import transfer.TransferTask

internal class DownloadSuccessHandler(
    private val callback: FileTransferApi.UploadCallback,
    private val file: File,
    private val contentUuid: String,
    private val task: TransferTask
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        callback.onComplete(file.name, contentUuid)
        task.complete()
        AppLogger.verbose(DownloadSuccessMessage)
    }
}
