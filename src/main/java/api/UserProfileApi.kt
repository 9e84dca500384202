package api

import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileResponse
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchemaResponse
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfilesResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The gateway's user profile calls (the gateway client adds the authorization, as for the
 * user-action journal). Filters are JSON, as UserProfileRepository.buildUserIdsFilter writes them.
 */
interface UserProfileApi {

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/user_profile_schemas/{id}")
    fun getUserProfileSchema(@Path("id") schemaId: Int): Observable<UserProfileSchemaResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/user_profiles")
    fun fetchUserProfiles(@Query("filters") filters: String): Observable<UserProfilesResponse>

    /** Stores the profile values of one user of one server. */
    @Headers("Accept:application/json;version:1.0")
    @PUT("/api/user_profiles/{user_id}")
    fun updateUserProfiles(
        @Path("user_id") userId: Int,
        @Query("server_id") serverId: Int,
        @Body profile: Map<String, @JvmSuppressWildcards Any>,
    ): Observable<UserProfileResponse>
}
