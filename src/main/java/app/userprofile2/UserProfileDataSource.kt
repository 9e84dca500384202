/*
 * Declares what a profile source offers: streams of all profiles, one profile or the schema, a
 * remote profile update, and local insert, replace and delete of profiles.
 */
package app.userprofile2

import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import io.reactivex.Observable

interface UserProfileDataSource {
    fun updateUserProfiles(userId: Int, conversationId: Int, profileData: Map<String, Any>): Observable<UserProfile>
    fun getUserProfiles(): Observable<List<UserProfile>>
    fun insertUserProfile(userProfile: UserProfile)
    fun deleteUserProfile(userId: Int, serverId: Int)

    fun getSchema(): Observable<UserProfileSchema>
    fun getUserProfile(userId: Int,serverId: Int): Observable<UserProfile>
    fun replaceUserProfile(userProfile: UserProfile)
}
