package map

import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointsResponseDto
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The gateway's waypoints; a group id narrows them to one group. */
interface WaypointApi {
    @Headers("Accept:application/json;version:1.0")
    @GET("api/waypoints")
    fun getWaypoints(@Header("Authorization") token: String, @Query("group_id") groupId: Int?): Observable<WaypointsResponseDto>

    @Headers("Accept:application/json;version:1.0")
    @POST("api/waypoints")
    fun addWaypoint(@Header("Authorization") token: String, @Body waypoint: WaypointDto): Observable<WaypointsResponseDto>
}
