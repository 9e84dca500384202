package app.runtime2

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * REST client of the call recorder ("recorder_server", key "recorder_key"): the recording of a
 * call, as audio bytes.
 */
interface RecorderService {
    @Streaming
    @GET
    fun downloadFile(
        @Url url: String,
        @Query("format") format: String,
        @Query("server") serverId: String,
        @Query("call") callId: Int,
        @Header("Authorization") token: String
    ): Observable<ResponseBody>
}
