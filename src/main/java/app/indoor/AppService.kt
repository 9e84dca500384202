package app.indoor

import io.reactivex.Observable
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionRequest
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/** The gateway's indoor positioning: beacon measures in, the resolved position out (none sent when polling). */
interface AppService {
    @Headers("Accept:application/json;version:1.0")
    @POST("api/indoor_positions")
    fun getIndoorPosition(@Header("Authorization") token: String, @Body request: IndoorPositionRequest?): Observable<Response<IndoorPositionResponse>>
}
