package app.filetransfer

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import app.stream.RxObservable
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.filetransfer.dto.FileTransferUploadResponse
import network.interceptors.ImeiInterceptor
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import unnamed.RetrofitServiceFactory

class FileTransferClientImpl(val tokenStore: TokenManager, restParameters: RestParameters,
                             trafficRecorder: TrafficRecorder) : FileTransferClient {
    /**
     * Nullable; every request function yields null when it is absent.
     */
    val api: FileTransferApi?

    init {
        val factory = RetrofitServiceFactory(
                /* baseUrl = */restParameters.getServerUrl(), FileTransferApi::class.java, JsonModule(),
                Triple(300L, 300L, 300L), secure = true)
        factory.imeiInterceptor = ImeiInterceptor(restParameters.getImei())
        factory.trafficInterceptor = TrafficInterceptor(22, trafficRecorder)
        api = factory.createService()
    }

    override fun uploadFile(body: MultipartBody.Part, sha1: String): RxObservable<FileTransferUploadResponse> {
        // The request is built from a token supplied by the store, never one held here.
        return tokenStore.switchMap(UploadRequestFunction(this, sha1, body))
    }

    override fun downloadFile(fileId: String): RxObservable<Response<ResponseBody>> {
        // Variant 0 routes to the file-by-id request.
        return tokenStore.switchMap(ParameterizedRequestFunction(this, fileId, 0) as app.reactive.RxFunction<String, RxObservable<Response<ResponseBody>>>)
    }

    override fun getThumbnail(fileId: String): RxObservable<Response<ResponseBody>> {
        return tokenStore.switchMap(DownloadRequestFunction(this, fileId))
    }
}
