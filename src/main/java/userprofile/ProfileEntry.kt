/*
 * Holds a named profile field value; entries sort by field name alone.
 */
package userprofile

data class ProfileEntry(
    val fieldName: String,
    val fieldValue: String
) : Comparable<ProfileEntry> {

    override fun compareTo(other: ProfileEntry): Int = fieldName.compareTo(other.fieldName)
}
