/*
 * Declares a Retrofit endpoint that POSTs the login body as JSON to api/sessions and emits the
 * returned ServerToken through an Observable.
 */
package app.adapters2

import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.ServerToken
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SessionApi {
    @Headers("Accept:application/json;version:1.0")
    @POST("api/sessions")
    fun login(@Body loginInfo: BaseRestUser?): Observable<ServerToken>
}
