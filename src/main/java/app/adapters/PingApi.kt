/*
 * Declares one authorized GET to the connection ping endpoint, returning its bodiless Response as
 * an Observable, the same call ConnectionApi declares.
 */
package app.adapters

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import io.reactivex.Observable

interface PingApi {

    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/connection/ping")
    fun ping(@Header("Authorization") authorization: String): Observable<Response<Void>>
}
