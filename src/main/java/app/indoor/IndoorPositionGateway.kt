/*
 * Sends indoor position requests through Retrofit services built from restParameters and
 * trafficRecorder. Both public calls go through tokenStore.switchMap. Its lambda receives a value
 * that is passed as getIndoorPosition's first argument, so every request depends on the token
 * store.
 */
package app.indoor

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import unnamed.RetrofitServiceFactory
import io.reactivex.Observable
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionRequest
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import kotlin.Triple
import network.interceptors.ImeiInterceptor
import retrofit2.Response

/**
 * Three services share the server URL, IMEI and traffic interceptors; they differ only in the
 * Triple.
 */
class IndoorPositionGateway(private val tokenStore: TokenManager, restParameters: RestParameters, trafficRecorder: TrafficRecorder) : ResumeObserver {

    private val client = RetrofitServiceFactory(
            restParameters.serverUrl,
            AppService::class.java,
            JsonModule(),
            Triple(30L, 20L, 20L)
    )
            .apply {
                // Each request from this service carries the IMEI from restParameters.
                imeiInterceptor = ImeiInterceptor(restParameters.imei)
                // Traffic is reported to trafficRecorder with the same 6 used by the other two
                // services.
                trafficInterceptor = TrafficInterceptor(6, trafficRecorder)
            }
            .createService()

    /**
     * Built like client, only with Triple(300L, 300L, 300L); observePosition is its only caller
     * here.
     */
    private val pollingClient = RetrofitServiceFactory(
            restParameters.serverUrl,
            AppService::class.java,
            JsonModule(),
            Triple(300L, 300L, 300L)
    )
            .apply {
                imeiInterceptor = ImeiInterceptor(restParameters.imei)
                trafficInterceptor = TrafficInterceptor(6, trafficRecorder)
            }
            .createService()
    private val backgroundClient = RetrofitServiceFactory(
            restParameters.serverUrl,
            AppService::class.java,
            JsonModule(),
            Triple(30L, 20L, 20L)
    )
            .apply {
                imeiInterceptor = ImeiInterceptor(restParameters.imei)
                trafficInterceptor = TrafficInterceptor(6, trafficRecorder)
            }
            .createService()

    /**
     * Sends the caller's request on client, passing the value tokenStore supplies as the first
     * argument.
     */
    override fun fetchIndoorPosition(positionRequest: IndoorPositionRequest): Observable<Response<IndoorPositionResponse>> = tokenStore.switchMap {
        client?.getIndoorPosition(it, positionRequest)
    }

    /**
     * Queries pollingClient with null in place of a request; the result is typed only as
     * Observable<*>.
     */
    override fun observePosition(): Observable<*> = tokenStore.switchMap {
        pollingClient?.getIndoorPosition(it, null)
    }
}
