/*
 * Chooses which profile values to show as name/value entries, based on the parsed schema fields
 * and whether the viewer is an admin.
 */
package app.profilefields

import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import m1.GsonMapper
import app.userprofile2.UserProfileRepository
import userprofile.ProfileEntry
import userprofile.SchemaField

class FilteredEntryResolver(
    private val gson: GsonMapper
) : ProfileEntryResolver {

    override fun resolveEntries(
        schema: UserProfileSchema,
        userProfile: UserProfile,
        isAdmin: Boolean
    ): List<ProfileEntry> {

        val fields = FieldParser.parseFields(schema, gson)

        val resolved = mutableListOf<ProfileEntry>()

        // Non-admins don't see unnamed, Status or Role fields
        val visibleFields = fields
            .filter { field ->
                if (!isAdmin) {
                    field.name != null &&
                            field.name != "Status" &&
                            field.name != "Role"
                } else true
            }
            .filter { it.show == true }.toMutableList()

        // The extra Status field is added after the admin filter. For the empty schema, non-admins
        // therefore also get a Status entry when the profile has one.
        if (schema == UserProfileRepository.emptySchema) {
            visibleFields.add(
                SchemaField(name = "Status", show = true, type = "string")
            )
        }

        val fieldNames = visibleFields.mapNotNull { it.name }

        // A name with no profile value, or with a null value, adds nothing, and a name repeated in
        // the schema yields repeated entries. Example: a non-admin with shown fields Name and Role
        // and the profile Name=Ann gets only Name=Ann.
        fieldNames.forEach { name ->
            val value = userProfile.profile[name]?.toString() ?: return@forEach
            resolved.add(ProfileEntry(fieldName = name, fieldValue = value))
        }

        return resolved
    }
}
