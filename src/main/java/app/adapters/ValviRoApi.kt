package app.adapters

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.SensorCheckResultBody
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUsersRequest
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ValviRoApi {
    /**
     * This path has no leading slash, so it resolves under the base URL's path, while the
     * slash-prefixed paths replace it. connectionSetSeq fills {id} and connectionId fills
     * {serverId}.
     */
    @Headers("Accept:application/json;version:1.0")
    @GET("api/lone_workers/{id}/{serverId}")
    fun getUsers(@Header("Authorization") token: String, @Path("id") connectionSetSeq : Int, @Path("serverId") connectionId: Int): Observable<LwpUsersRequest>

    /**
     * Activation is a GET that sends only the Authorization header and no body.
     */
    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/lone_workers/activate")
    fun activate(@Header("Authorization") token: String): Observable<BaseResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/lone_workers/deactivate")
    fun deactivate(@Header("Authorization") token: String): Observable<BaseResponse>

    /** The lone-worker guard's alarm is released, then reset to watch again. */
    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/lone_workers/release")
    fun release(@Header("Authorization") token: String): Observable<BaseResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/lone_workers/reset")
    fun reset(@Header("Authorization") token: String): Observable<BaseResponse>

    /**
     * API interface for the sensor check.
     *
     * This method sends the sensor check results to the server.
     *
     * @param token The access token for authorization.
     * @param body The SensorCheckResultBody object containing the sensor check results.
     * @return A stream emitting the BaseResponse.
     */
    @Headers("Accept:application/json;version:1.0")
    @POST("/actions/lone_workers/sensor_check")
    fun sendSensorCheckResult(
        @Header("Authorization") token: String,
        @Body body: SensorCheckResultBody
    ): Observable<BaseResponse>
}
