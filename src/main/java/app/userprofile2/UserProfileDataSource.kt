package app.userprofile2

import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema

interface UserProfileDataSource {
    fun updateUserProfiles(userId: Int, conversationId: Int, profileData: Map<String, Any>): mp.l_2<UserProfile>
    fun getUserProfiles(): mp.l_2<List<UserProfile>>
    fun insertUserProfile(userProfile: UserProfile)
    fun deleteUserProfile(userId: Int, serverId: Int)

    fun getSchema(): mp.l_2<UserProfileSchema>
    /**
     * Profiles are looked up and deleted by the pair of user id and server id, not by user id
     * alone.
     */
    fun getUserProfile(userId: Int,serverId: Int): mp.l_2<UserProfile>
    fun replaceUserProfile(userProfile: UserProfile)
}
