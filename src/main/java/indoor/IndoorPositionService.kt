package indoor

import app.positioning.Resource
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionRequest
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorSettingsResponse
import io.reactivex.Observable
import retrofit2.Response

/** The gateway's indoor positioning API: its resolve timeout, and the position resolved from measured beacons. */
interface IndoorPositionService {
    fun getSettings(): Observable<Response<IndoorSettingsResponse>>

    fun resolvePosition(request: IndoorPositionRequest): Observable<Resource<IndoorPositionResponse.Content>>
}
