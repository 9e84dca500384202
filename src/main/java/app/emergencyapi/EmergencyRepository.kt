package app.emergencyapi

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventsResponse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyStartResponse
import network.interceptors.ImeiInterceptor
import io.reactivex.Observable
import unnamed.RetrofitServiceFactory

/** The gateway's emergency calls over REST, each sent with the session's current token. */
class EmergencyRepository(
    private val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder
) : EmergencyApi {

    private val api: EmergencyRestApi =
        RetrofitServiceFactory(
            restParameters.serverUrl,
            EmergencyRestApi::class.java,
            JsonModule(),
            Triple(30L, 20L, 20L)).apply {
            imeiInterceptor = ImeiInterceptor(restParameters.imei)
            trafficInterceptor = TrafficInterceptor(12, trafficRecorder)
        }.createService()!!

    override fun startEmergency(event: EmergencyEvent): Observable<EmergencyStartResponse> =
        tokenStore.switchMap { token -> api.startEmergency(token, event) }

    override fun stopEmergency(event: EmergencyEvent): Observable<BaseResponse> =
        tokenStore.switchMap { token -> api.stopEmergency(token, event) }

    override fun load(page: Int): Observable<EmergencyEventsResponse> =
        tokenStore.switchMap { token -> api.getEmergencyEvents(token, page) }
}
