package beacon2

import app.beacon5.FixedBeaconRequest
import app.beacon5.GetAllBeaconsResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The gateway's fixed beacons; a JSON filter (BeaconRepository2.encodeFilter) narrows a query, the level picks a stored beacon. */
interface BeaconApi {
    @Headers("Accept:application/json;version:1.0")
    @GET("api/beacons")
    fun getBeacon(@Header("Authorization") token: String, @Query("filter") filter: String): Observable<GetAllBeaconsResponse>

    @Headers("Accept:application/json;version:1.0")
    @POST("api/beacons")
    fun createBeacon(@Header("Authorization") token: String, @Body request: FixedBeaconRequest): Observable<Response<ResponseBody>>

    @Headers("Accept:application/json;version:1.0")
    @PUT("api/beacons/{beacon_code}")
    fun updateBeacon(@Header("Authorization") token: String, @Body request: FixedBeaconRequest, @Path("beacon_code") beaconCode: String, @Query("level_id") level: Int): Observable<Response<ResponseBody>>

    @Headers("Accept:application/json;version:1.0")
    @DELETE("api/beacons/{beacon_code}")
    fun removeBeacon(@Header("Authorization") token: String, @Path("beacon_code") id: String, @Query("level_id") level: Int): Observable<Response<ResponseBody>>
}
