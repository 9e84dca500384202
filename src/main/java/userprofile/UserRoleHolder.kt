/*
 * Links a user id to a role name, which may be null.
 */
package userprofile

data class UserRoleHolder(
    val userId: Int,
    val role: String?
)
