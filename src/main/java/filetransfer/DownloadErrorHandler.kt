/*
 * Handles a failed download. It logs the error and deletes the file recorded for the task, then
 * fails the task, calls onFailure and passes the throwable to the silent crash handler.
 */
package filetransfer

import app.log.AppLogger
import app.log.SilentCrashHandler
import transfer.TransferTask

internal class DownloadErrorHandler(
    private val manager: FileTransferManager,
    private val task: TransferTask,
    private val callback: FileTransferApi.UploadCallback
) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        AppLogger.debug(DownloadFailureLog(t))
        val transferInfo = manager.activeTransfers[task.id]
        // With no active-transfer entry for the task there is no recorded file, so only the task
        // and callback are told.
        if (transferInfo != null) {
            manager.deleteFileQuietly(transferInfo.second)
        }
        task.fail(t)
        callback.onFailure()
        SilentCrashHandler(t)
    }
}
