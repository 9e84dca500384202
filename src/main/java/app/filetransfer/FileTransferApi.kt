package app.filetransfer

import app.stream.RxObservable
import com.norvivex.connectiongateway.retrofit.filetransfer.dto.FileTransferUploadResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming

/**
 * Retrofit interface; every call takes the Authorization header value exactly as passed.
 */
interface FileTransferApi {
    @GET("/actions/files")
    @Headers("Accept:application/json;version:1.0")
    @Streaming
    fun getFile(@Header("Authorization") token: String, @Header("File-Id") fileId: String): RxObservable<Response<ResponseBody>>

    @Headers("Accept:application/json;version:1.0")
    @Multipart
    @POST("/actions/files")
    @Streaming
    fun uploadFile(@Header("Authorization") token: String, @Header("Content-SHA1") sha1: String, @Part body: MultipartBody.Part): RxObservable<FileTransferUploadResponse>

    /**
     * Thumbnails use the same header-based file id as file downloads.
     */
    @GET("/actions/files/thumbnail")
    @Headers("Accept:application/json;version:1.0")
    @Streaming
    fun getThumbnail(@Header("Authorization") token: String, @Header("File-Id") fileId: String): RxObservable<Response<ResponseBody>>
}
