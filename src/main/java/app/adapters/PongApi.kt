/*
 * Retrofit interface for the SSE pong endpoint: a GET carrying the given Authorization header and
 * a versioned JSON Accept header, emitting the raw Response with no body.
 */
package app.adapters

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface PongApi {
    @GET("actions/events/sse/pong")
    @Headers("Accept:application/json;version:1.0")
    fun pong(
        @Header("Authorization") authorization: String
    ): Observable<Response<Void>>
}
