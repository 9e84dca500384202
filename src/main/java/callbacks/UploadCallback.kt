/*
 * Bridges a file transfer callback to a string subject: completion emits the SHA-1 value, failure
 * emits an error, and the transfer is never reported as cancelled.
 */
package callbacks

import filetransfer.FileTransferApi
import subjects.Subject

class UploadCallback(
    val callback: Subject<String>
) : FileTransferApi.DownloadCallback {
    override fun onFailure() {
        callback.onError(Exception("Failed to upload"))
    }

    override fun isCancelled(): Boolean {
        return false
    }

    override fun onComplete(sha1: String) {
        callback.onNext(sha1)
    }
}
