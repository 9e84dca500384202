/*
 * Turns each user profile into a holder carrying its user id and the name of the role that
 * userRoleMapper selects for it from the schema.
 */
package app.userprofile

import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import userprofile.RoleModel
import userprofile.UserRoleHolder

internal class UserRoleMapping(private val eventListener: UserProfilesModel,) : (UserProfileSchema, List<UserProfile>) -> List<UserRoleHolder> {
    override fun invoke(
        schema: UserProfileSchema,
        users: List<UserProfile>
    ): List<UserRoleHolder> {
        // Keeps input order and length, and an empty list gives an empty list; userRoleMapper must
        // be set on the model before this runs.
        return users.map { user ->
            val model: RoleModel = eventListener.userRoleMapper.provider.getSelectedRole(schema, user)
            val userProfile = UserRoleHolder(
                userId = user.userId,
                role = model.role.name,
            )
            userProfile
        }
    }
}
