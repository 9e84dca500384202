/*
 * A role name with a checked flag, ordered by name; checked is left out of data-class equality.
 */
package ui.selection

data class UserRolesSelectionItem(val name: String) : Comparable<UserRolesSelectionItem> {
    var checked: Boolean = false

    override fun compareTo(other: UserRolesSelectionItem): Int {
        return name.compareTo(other.name)
    }
}
