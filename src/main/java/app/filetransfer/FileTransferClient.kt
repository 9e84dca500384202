package app.filetransfer

import app.stream.RxObservable
import com.norvivex.connectiongateway.retrofit.filetransfer.dto.FileTransferUploadResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Callers pass no token; the implementation supplies the Authorization value.
 */
interface FileTransferClient {
    fun uploadFile(body: MultipartBody.Part, sha1: String): RxObservable<FileTransferUploadResponse>
    fun downloadFile(fileId: String): RxObservable<Response<ResponseBody>>
    fun getThumbnail(fileId: String): RxObservable<Response<ResponseBody>>
}
