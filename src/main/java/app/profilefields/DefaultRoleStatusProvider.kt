/*
 * Builds role and status selection models from a user profile schema and the user's profile
 * values. Both provider methods call parseRoles, which takes the role-to-status map from the first
 * parsed schema field that has one. They then match the profile's "Role" and "Status" values
 * against that map by name. getSelectedRole returns only the matched role, while
 * getRolesWithStatuses returns every role with flags marking the match.
 */
package app.profilefields

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import m1.GsonMapper
import userprofile.ProfileOption
import userprofile.Role
import userprofile.RoleModel
import userprofile.SchemaField
import userprofile.Status
import userprofile.StatusModel

class DefaultRoleStatusProvider(
    private val gson: GsonMapper
) : RoleStatusProvider {

    /**
     * Returns the matched role with all its statuses, or EMPTY_ROLE unselected with no statuses
     * when the profile has no "Role" or no role name matches. Example: roles Nurse[Busy, Free]
     * with profile Role=Nurse and Status=Free give Nurse selected, with Busy false and Free true.
     */
    override fun getSelectedRole(
        schema: UserProfileSchema,
        userProfile: UserProfile
    ): RoleModel {

        val roles = parseRoles(schema, gson)

        val selectedRole = userProfile.profile["Role"]
            ?.let { value -> roles.find { it.name == value.toString() } }

        // The status is looked up only inside the matched role. A status name that belongs to
        // another role, or any status when no role matched, leaves selectedStatus null, so no
        // status is flagged.
        val selectedStatus = userProfile.profile["Status"]?.let { statusValue ->
            selectedRole?.statuses?.find { it.name == statusValue.toString() }
        }

        return selectedRole?.let { role ->
            RoleModel(
                role = role,
                selected = true,
                statuses = role.statuses.map { status ->
                    StatusModel(
                        status = status,
                        selected = status == selectedStatus
                    )
                }
            )
        } ?: RoleModel(
            role = ProfileOption.EMPTY_ROLE,
            selected = false,
            statuses = emptyList()
        )
    }

    override fun getRolesWithStatuses(
        schema: UserProfileSchema,
        userProfile: UserProfile
    ): List<RoleModel> {

        val roles = parseRoles(schema, gson)

        val selectedRole = userProfile.profile["Role"]
            ?.let { value -> roles.find { it.name == value.toString() } }

        val selectedStatus = userProfile.profile["Status"]?.let { statusValue ->
            selectedRole?.statuses?.find { it.name == statusValue.toString() }
        }

        // Keeps the parsed order. If nothing matched, every role and status comes back with
        // selected false.
        return roles.map { role ->
            RoleModel(
                role = role,
                selected = role == selectedRole,
                statuses = role.statuses.map { status ->
                    StatusModel(
                        status = status,
                        selected = status == selectedStatus
                    )
                }
            )
        }
    }

    fun parseFields(schema: UserProfileSchema, gson: GsonMapper): List<SchemaField> {
        return FieldParser.parseFields(schema, gson)
    }

    fun parseRoles(schema: UserProfileSchema, gson: GsonMapper): List<Role> {

        // Roles and their statuses come from the first field that carries a map
        val map = parseFields(schema, gson)
            .find { it.map != null }
            ?.map

        val roles = arrayListOf<Role>()

        map?.forEach { (roleName, statusList) ->

            val statuses = arrayListOf<Status>()

            statusList.forEach {

                val name = it["name"]
                val color = it["color"]

                // Status entries without a "name" key are dropped, and a missing "color" is passed
                // on as null. A role with no named entries still appears, with an empty status
                // list.
                name?.let { statusName: String ->

                    statuses.add(Status(statusName, color))
                }
            }

            roles.add(Role(roleName, statuses))
        }

        AppLogger.warning(RolesLogger(roles))

        return roles
    }
}
