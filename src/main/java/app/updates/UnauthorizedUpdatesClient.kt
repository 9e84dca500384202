package app.updates

import app.download.ProgressListener
import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.updates.dto.DownloadResponse
import com.norvivex.connectiongateway.retrofit.updates.dto.VersionResponse
import interceptors.ProgressInterceptor
import io.reactivex.Observable
import unnamed.RetrofitServiceFactory

/**
 * The update client used before login: no token, the server address from the settings, and the
 * download's progress reported to [progressListener].
 */
class UnauthorizedUpdatesClient(serverUrl: String, progressListener: ProgressListener) : UpdatesClient {

    private val api: UnauthorizedUpdatesApi = RetrofitServiceFactory(
        serverUrl, UnauthorizedUpdatesApi::class.java, JsonModule(), Triple(30L, 300L, 30L)
    ).apply {
        progressInterceptor = ProgressInterceptor(progressListener)
    }.createService()!!

    override fun getVersion(headers: Map<String, String>, port: Int): Observable<VersionResponse> =
        api.getVersion(headers, port)

    override fun download(headers: Map<String, String>, version: String, port: Int): Observable<DownloadResponse> =
        api.download(headers, version, port).map(DownloadResponse::from)
}
