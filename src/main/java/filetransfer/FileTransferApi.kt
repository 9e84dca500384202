/*
 * Declares the file transfer service: uploads from a Uri, bytes or a file path, downloads by hash,
 * writing streams to files, and cancelling notifications. Results are reported through the two
 * nested callback interfaces.
 */
package filetransfer

import android.net.Uri
import events.ServiceHandle
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.Pair
import io.reactivex.Completable
import io.reactivex.Observable
import transfer.TransferTask

interface FileTransferApi : ServiceHandle {
    fun uploadUri(
        uri: Uri,
        callback: DownloadCallback,
        uuid: String,
        messageId: String = ""
    )

    fun fetchNameAndMime(url: String, fileNameExtension: String): Observable<Pair<String, String>>

    fun cancelNotification(nid: Int)

    fun queueUpload(filePath: String, callback: UploadCallback)

    /**
     * The task defaults to null, so a stream can be written without a transfer task to update.
     */
    fun writeStream(
        stream: InputStream,
        contentLength: Long,
        file: File,
        uuid: String,
        task: TransferTask? = null
    ): Completable

    fun uploadFile(filePath: String, file: File): Completable

    fun uploadBytes(data: ByteArray, fileName: String, callback: DownloadCallback)

    /**
     * Declares IOException, so callers must handle stream or file failures.
     */
    @Throws(IOException::class)
    fun writeStreamToFile(
        stream: InputStream,
        length: Long,
        file: File,
        uuid: String,
        callback: UploadCallback
    )

    fun openStream(filePath: String): Observable<InputStream>

    fun downloadByHash(hash: String, callback: UploadCallback)

    /**
     * In the handlers shown, onComplete gets the downloaded file's name as fileId and the content
     * uuid as fileUuid.
     */
    interface UploadCallback {
        fun onFailure()

        fun onCancel()

        fun onComplete(fileId: String, fileUuid: String)
    }

    /**
     * In the handlers shown, onComplete gets the file id from the server's upload response.
     */
    interface DownloadCallback {
        fun onFailure()

        fun isCancelled(): Boolean

        fun onComplete(fileUuid: String)
    }
}
