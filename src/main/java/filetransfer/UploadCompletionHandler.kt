/*
 * Settles an upload from the server's response. Success completes the task and reports the
 * returned file id; failure fails the task with the server's message.
 */
package filetransfer

import com.norvivex.connectiongateway.retrofit.filetransfer.dto.FileTransferUploadResponse
import java.io.File
import transfer.TransferTask

internal class UploadCompletionHandler(
    private val task: TransferTask,
    private val callback: FileTransferApi.DownloadCallback,
    private val data: FileTransferUploadResponse,
    private val file: File?
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            task.complete()
            callback.onComplete(data.fileInfo.id)
        } else {
            task.fail(Exception(data.message))
            callback.onFailure()
        }
        // Runs after either branch, so any local file still present is deleted whether the upload
        // succeeded or not.
        if (file != null && file.exists()) file.delete()
    }
}
