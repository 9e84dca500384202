/*
 * Contract for turning a schema and a profile into the entries to show, where isAdmin can change
 * what is included.
 */
package app.profilefields

import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import userprofile.ProfileEntry

interface ProfileEntryResolver {
    fun resolveEntries(schema: UserProfileSchema, userProfile: UserProfile, isAdmin: Boolean): List<ProfileEntry>
}
