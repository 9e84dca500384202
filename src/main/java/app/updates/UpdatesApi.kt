package app.updates

import com.norvivex.connectiongateway.retrofit.updates.dto.VersionResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.Streaming

/** The gateway's update endpoints for a logged-in client; the headers name the update channel. */
interface AuthorizedUpdatesApi {
    @GET("/api/updates/version")
    fun getVersion(
        @Header("Authorization") token: String,
        @HeaderMap headers: Map<String, String>,
        @Query("port") port: Int,
    ): Observable<VersionResponse>

    @Streaming
    @GET("/api/updates/download")
    fun download(
        @Header("Authorization") token: String,
        @HeaderMap headers: Map<String, String>,
        @Query("version") version: String,
        @Query("port") port: Int,
    ): Observable<Response<ResponseBody>>
}

/** The same endpoints before login (the version-checker screen). */
interface UnauthorizedUpdatesApi {
    @GET("/api/updates/version")
    fun getVersion(@HeaderMap headers: Map<String, String>, @Query("port") port: Int): Observable<VersionResponse>

    @Streaming
    @GET("/api/updates/download")
    fun download(
        @HeaderMap headers: Map<String, String>,
        @Query("version") version: String,
        @Query("port") port: Int,
    ): Observable<Response<ResponseBody>>
}
