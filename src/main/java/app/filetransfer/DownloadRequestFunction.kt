package app.filetransfer

import app.reactive.RxFunction
import app.stream.RxObservable
import okhttp3.ResponseBody
import retrofit2.Response

class DownloadRequestFunction(val fileTransferClientImpl: FileTransferClientImpl, val fileId: String) : RxFunction<String, RxObservable<Response<ResponseBody>>?> {
    /**
     * Issues the thumbnail request with the token given; null when the api is absent.
     */
    override fun apply(token: String): RxObservable<Response<ResponseBody>>? {
        return fileTransferClientImpl.api?.getThumbnail(token, fileId)
    }
}
