/*
 * Contract for building role and status selection models from a schema and a profile: either the
 * selected role alone, or every role with selection flags.
 */
package app.profilefields

import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import userprofile.RoleModel

interface RoleStatusProvider {
    fun getSelectedRole(schema: UserProfileSchema, userProfile: UserProfile): RoleModel
    fun getRolesWithStatuses(schema: UserProfileSchema, userProfile: UserProfile): List<RoleModel>
}
