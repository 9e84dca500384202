package indoor

import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorSettingsResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/** The gateway's indoor positioning setting (the resolve timeout). */
interface IndoorSettingsApi {
    @Headers("Accept:application/json;version:1.0")
    @GET("api/indoor_positions/settings")
    fun getSettings(@Header("Authorization") token: String): Observable<Response<IndoorSettingsResponse>>
}
