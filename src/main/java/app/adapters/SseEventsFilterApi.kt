/*
 * Declares a Retrofit PUT that sends an event filter body. Callers pass the full Authorization
 * header value and get back the raw Response, which has no body.
 */
package app.adapters

import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT

interface SseEventsFilterApi {
    @Headers("Accept:application/json;version:1.0")
    @PUT("/actions/events/filters")
    fun putEventsFilter(@Header("Authorization") token: String,  @Body body: SseEventsFilter): Observable<Response<Void>>
}
