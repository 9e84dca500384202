package indoor

import io.reactivex.Observable
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionRequest
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import retrofit2.Response

/** The indoor position as the gateway resolves it from beacon measures (app.indoor.IndoorPositionGateway). */
interface IndoorPositionRepository {
    fun fetchIndoorPosition(positionRequest: IndoorPositionRequest): Observable<Response<IndoorPositionResponse>>

    fun observePosition(): Observable<*>
}
