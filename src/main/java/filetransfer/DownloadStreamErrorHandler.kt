/*
 * On a stream copy error, logs it and deletes the file recorded for the task in active transfers.
 * Unlike DownloadErrorHandler, it neither fails the task nor calls back.
 */
package filetransfer

import app.log.AppLogger
import transfer.TransferTask

internal class DownloadStreamErrorHandler(
    private val manager: FileTransferManager,
    private val task: TransferTask
) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        AppLogger.error(DownloadRxFailureLog(t))
        val transfer = manager.activeTransfers[task.id]
        if (transfer != null) {
            manager.deleteFileQuietly(transfer.second)
        }
    }
}
