package app.updates

import app.adapters2.TokenManager
import app.core.TrafficRecorder
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.updates.dto.DownloadResponse
import com.norvivex.connectiongateway.retrofit.updates.dto.VersionResponse
import io.reactivex.Observable

/**
 * The update client of a gateway connection: each request carries the session token that the
 * token store hands in. GatewayComponent builds [api] on the first createSession call.
 */
class AuthorizedUpdatesClient(
    private val tokenStore: TokenManager,
    val restParameters: RestParameters,
    val trafficRecorder: TrafficRecorder,
) : UpdatesClient {

    lateinit var api: AuthorizedUpdatesApi
    var isInitialized = false

    override fun getVersion(headers: Map<String, String>, port: Int): Observable<VersionResponse> =
        tokenStore.switchMap { token -> api.getVersion(token, headers, port) }

    override fun download(headers: Map<String, String>, version: String, port: Int): Observable<DownloadResponse> =
        tokenStore.switchMap { token -> api.download(token, headers, version, port).map(DownloadResponse::from) }
}
