/*
 * Declares the Retrofit GET endpoints for the yellow alarm: one reads the time left, and three
 * start, stop or continue it. Each call takes the raw Authorization header value, asks for JSON
 * version 1.0 in Accept, and returns an RxJava Observable that emits the decoded body.
 */
package app.calriren

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.gateway.dto.YellowTimeLeft
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface CalriRenApi {
    @Headers("Accept:application/json;version:1.0")
    @GET("actions/lone_workers/yellow_alarm/time_left")
    fun getYellowTimeLeft(@Header("Authorization") authorization: String): Observable<YellowTimeLeft>

    /**
     * Start, stop and continue all decode to a BaseResponse rather than a time value.
     */
    @Headers("Accept:application/json;version:1.0")
    @GET("actions/lone_workers/yellow_alarm/start")
    fun startCalriRen(@Header("Authorization") authorization: String): Observable<BaseResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("actions/lone_workers/yellow_alarm/stop")
    fun stopCalriRen(@Header("Authorization") authorization: String): Observable<BaseResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("actions/lone_workers/yellow_alarm/continue")
    fun continueCalriRen(@Header("Authorization") authorization: String): Observable<BaseResponse>
}
