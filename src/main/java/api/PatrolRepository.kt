package api

import app.adapters2.TokenManager
import app.connectivity.PatrolDeviceDetailsPayload
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import io.reactivex.Observable
import network.interceptors.ImeiInterceptor
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.RetrofitServiceFactory

/** Sends the device-details report with the session's token; its traffic counts as device details (27). */
class PatrolRepository(
    private val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder,
) : PatrolApi {

    interface PatrolService {
        @Headers("Accept:application/json;version:1.0")
        @POST("api/device_details")
        fun sendDeviceDetails(@Header("Authorization") token: String, @Body details: PatrolDeviceDetailsPayload): Observable<BaseResponse>
    }

    private val service: PatrolService =
        RetrofitServiceFactory(restParameters.serverUrl, PatrolService::class.java, JsonModule(), Triple(30L, 20L, 20L), secure = true).run {
            imeiInterceptor = ImeiInterceptor(restParameters.imei)
            trafficInterceptor = TrafficInterceptor(27, trafficRecorder)
            createService()!!
        }

    override fun sendDeviceDetails(details: PatrolDeviceDetailsPayload): Observable<BaseResponse> =
        tokenStore.switchMap { token: String -> service.sendDeviceDetails(token, details) }
}
