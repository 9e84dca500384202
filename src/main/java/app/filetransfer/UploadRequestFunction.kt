package app.filetransfer

import app.reactive.RxFunction
import app.stream.RxObservable
import com.norvivex.connectiongateway.retrofit.filetransfer.dto.FileTransferUploadResponse
import okhttp3.MultipartBody

class UploadRequestFunction(val fileTransferClientImpl: FileTransferClientImpl, val sha1: String, val body: MultipartBody.Part) : RxFunction<String, RxObservable<FileTransferUploadResponse>?> {
    /**
     * Sends the captured hash and body with the token given; null when the api is absent.
     */
    override fun apply(token: String): RxObservable<FileTransferUploadResponse>? {
        return fileTransferClientImpl.api?.uploadFile(token, sha1, body)
    }
}
