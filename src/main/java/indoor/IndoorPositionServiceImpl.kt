package indoor

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.indoor.AppService
import app.json.JsonModule
import app.positioning.Resource
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionRequest
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorSettingsResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import network.interceptors.ImeiInterceptor
import retrofit2.Response
import unnamed.RetrofitServiceFactory

/** The gateway's indoor positioning API, built by the gateway component with its token store and REST settings. */
class IndoorPositionServiceImpl(
    private val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder,
) : IndoorPositionService {

    private val positions: AppService = RetrofitServiceFactory(
        restParameters.serverUrl, AppService::class.java, JsonModule(), Triple(30L, 20L, 20L)
    ).run {
        imeiInterceptor = ImeiInterceptor(restParameters.imei)
        trafficInterceptor = TrafficInterceptor(6, trafficRecorder)
        createService()!!
    }

    private val settings: IndoorSettingsApi = RetrofitServiceFactory(
        restParameters.serverUrl, IndoorSettingsApi::class.java, JsonModule(), Triple(30L, 20L, 20L)
    ).run {
        imeiInterceptor = ImeiInterceptor(restParameters.imei)
        trafficInterceptor = TrafficInterceptor(6, trafficRecorder)
        createService()!!
    }

    override fun getSettings(): Observable<Response<IndoorSettingsResponse>> =
        tokenStore.switchMap(Function { token: String -> settings.getSettings(token) })

    /** A position the gateway could not resolve (no answer, or no content) is a failed Resource. */
    override fun resolvePosition(request: IndoorPositionRequest): Observable<Resource<IndoorPositionResponse.Content>> =
        tokenStore.switchMap(Function { token: String -> positions.getIndoorPosition(token, request) })
            .map { response ->
                val content = response.body()?.takeIf { response.isSuccessful && it.success }?.content
                if (content != null) Resource(content) else Resource<IndoorPositionResponse.Content>(false)
            }
}
