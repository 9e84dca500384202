/*
 * Declares the gateway's map endpoints for Retrofit, each returning an Observable. Every call
 * sends the caller's token as its Authorization header and an Accept header asking for JSON
 * version 1.0.
 */
package app.zone

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import com.norvivex.connectiongateway.retrofit.map.dto.PositionsResponse
import com.norvivex.connectiongateway.retrofit.map.dto.ZonesResponseDto
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface MapApi {
    @Headers("Accept:application/json;version:1.0")
    @GET("api/zones")
    fun getZones(@Header("Authorization") token: String): Observable<ZonesResponseDto>

    @Headers("Accept:application/json;version:1.0")
    @POST("api/positions")
    fun postPosition(@Header("Authorization") token: String, @Body position: MaptoolPosition): Observable<BaseResponse>

    /**
     * The leading slash resolves this path from the host root, while the other two paths are
     * relative to the base URL's path.
     */
    @Headers("Accept:application/json;version:1.0")
    @GET("/api/positions/last")
    fun getLastPositions(@Header("Authorization") token: String): Observable<PositionsResponse>
}
