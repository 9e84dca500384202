package app.di2

import api.UserProfileApi
import app.emergency9.EmergencyApi
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileResponse
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchemaResponse
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfilesResponse
import io.reactivex.Observable

/**
 * The profile calls of the signed-in gateway connection, for the profile source Koin hands out
 * (UserProfilesModel builds its own repository over each connection's client).
 */
internal class GatewayUserProfileApi(private val gateways: EmergencyApi) : UserProfileApi {
    override fun getUserProfileSchema(schemaId: Int): Observable<UserProfileSchemaResponse> =
        gateways.observeLoggedUser().take(1L).switchMap { it.getUserProfileApi().getUserProfileSchema(schemaId) }

    override fun fetchUserProfiles(filters: String): Observable<UserProfilesResponse> =
        gateways.observeLoggedUser().take(1L).switchMap { it.getUserProfileApi().fetchUserProfiles(filters) }

    override fun updateUserProfiles(userId: Int, serverId: Int, profile: Map<String, Any>): Observable<UserProfileResponse> =
        gateways.observeLoggedUser().take(1L).switchMap { it.getUserProfileApi().updateUserProfiles(userId, serverId, profile) }
}
