package app.emergencyapi

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventsResponse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyStartResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The gateway's emergency endpoints; each call takes the whole Authorization header value. */
interface EmergencyRestApi {
    @Headers("Accept:application/json;version:1.0")
    @POST("actions/emergency/start")
    fun startEmergency(@Header("Authorization") authorization: String, @Body event: EmergencyEvent): Observable<EmergencyStartResponse>

    @Headers("Accept:application/json;version:1.0")
    @POST("actions/emergency/stop")
    fun stopEmergency(@Header("Authorization") authorization: String, @Body event: EmergencyEvent): Observable<BaseResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("api/emergency_events")
    fun getEmergencyEvents(@Header("Authorization") authorization: String, @Query("page") page: Int): Observable<EmergencyEventsResponse>
}
