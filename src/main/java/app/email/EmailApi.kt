/*
 * Retrofit interface for POST /api/mail, which sends an Email body with a caller-supplied
 * Authorization header and reads the reply as BaseResponse.
 */
package app.email

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.email.dto.Email
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface EmailApi {
    @Headers("Accept:application/json;version:1.0")
    @POST("/api/mail")
    fun sendEmail(
        @Header("Authorization") authorization: String,
        @Body email: Email
    ): Observable<BaseResponse>
}
