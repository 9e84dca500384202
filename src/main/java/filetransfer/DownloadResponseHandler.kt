/*
 * Handles the HTTP response of a hash download. On success it picks a file name, creates the
 * download file, records that file against the task in the manager's active transfers and hands
 * the body stream to the manager to copy. If the status is not successful, or no file can be
 * created, it fails the task and calls onFailure instead.
 */
package filetransfer

import app.log.AppLogger
import app.core.IntentDumper
import okhttp3.ResponseBody
import retrofit2.Response
import transfer.TransferTask

internal class DownloadResponseHandler(
    private val name: String,
    private val manager: FileTransferManager,
    private val task: TransferTask,
    private val callback: FileTransferApi.UploadCallback
) : Function1<Response<ResponseBody>, Unit> {
    /**
     * Always null here, so the name always comes from the File-Name header or falls back to name.
     */
    private val fileName: String? = null

    override fun invoke(response: Response<ResponseBody>) {
        AppLogger.verbose(DownloadResponseLog(name, fileName, response))
        val body = response.body()
        if (response.isSuccessful) {
            // Forced name first, then the server's File-Name header, then the hash
            var targetFileName = fileName
            if (targetFileName == null) {
                // Only the last path segment is kept: a header of "a/b\\c.txt" gives "c.txt", and
                // "dir/" gives null, so the hash is used.
                targetFileName = response.headers()["File-Name"]?.let { lastPathSegment(it) }
                if (targetFileName == null) {
                    targetFileName = name
                }
            }
            val file = IntentDumper.createDownloadFile(manager.context, targetFileName)
            if (file == null) {
                AppLogger.error(DownloadNullFileLog(file))
                // The body is closed before returning because no stream will consume it.
                body?.close()
                task.fail(Exception("Download file could not be created"))
                callback.onFailure()
                return
            }
            // The triple's second slot is replaced with the new file, so error handlers that
            // delete transferInfo.second remove this file.
            val transferInfo = manager.activeTransfers[task.id]
            if (transferInfo != null) {
                manager.activeTransfers[task.id] = Triple(transferInfo.first, file, transferInfo.third)
            }
            task.setFinishFile(file)
            val stream = body!!.byteStream()
            val contentLength = body.contentLength()
            // A missing content type becomes an empty string.
            val mimeType = body.contentType()?.toString() ?: ""
            manager.startTransfer(
                context = manager.context,
                inputStream = stream,
                contentLength = contentLength,
                contentType = mimeType,
                callback = callback,
                taskNullable = task,
                file = file
            )
        } else {
            // For a non-2xx status, the response message becomes the failure reason.
            task.fail(Exception(response.message()))
            callback.onFailure()
        }
    }

    /**
     * Cuts at the last '/' and then at the last '\\'. It rejects an empty result, "." and "..", so
     * a name cannot point to the current or the parent directory.
     */
    private fun lastPathSegment(value: String): String? {
        val segment = value.substringAfterLast('/').substringAfterLast('\\')
        return if (segment.isEmpty() || segment == "." || segment == "..") null else segment
    }
}
