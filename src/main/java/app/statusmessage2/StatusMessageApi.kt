package app.statusmessage2

import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageListResponseDto
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/**
 * Retrofit API contract for status-messages endpoint
 */
interface StatusMessageApi {

    /**
     * Get all status messages
     * GET /api/status_messages
     *
     * @param authorization value of the Authorization header
     * @return StatusMessageListResponseDto with list of status messages
     */
    @GET("/api/status_messages")
    @Headers("Accept:application/json;version:1.0")
    fun fetchStatusMessages(
            @Header("Authorization") authorization: String
    ): Observable<StatusMessageListResponseDto>
}
