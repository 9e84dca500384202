/*
 * Holds a user's chosen role and status; the status may be any profile option.
 */
package userprofile

data class UserListStatusHolder(
    val userId: Int,
    val selectedRole: Role,
    val selectedStatus: ProfileOption
)
