/*
 * Declares the Retrofit call that fetches teams as a single JSON response stream.
 */
package restapi

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import app.model.workgroup.WorkgroupResponseDto

interface TeamsApi {

    /**
     * The API version is sent inside the Accept header. A null authHeader makes Retrofit omit the
     * Authorization header entirely.
     */
    @Headers("Accept:application/json;version:1.0")
    @GET("/api/tms_teams")
    fun fetchTeams(@Header("Authorization") authHeader: String?): Observable<WorkgroupResponseDto?>
}
