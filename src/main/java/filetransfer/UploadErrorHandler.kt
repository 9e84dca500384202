/*
 * On an upload error, fails the task, tells the callback and reports to the silent crash handler,
 * then deletes the local file if it exists.
 */
package filetransfer

import app.log.SilentCrashHandler
import java.io.File
import transfer.TransferTask

internal class UploadErrorHandler(
    private val task: TransferTask,
    private val callback: FileTransferApi.DownloadCallback,
    private val file: File?
) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        task.fail(t)
        callback.onFailure()
        SilentCrashHandler(t)
        if (file != null && file.exists()) file.delete()
    }
}
