/*
 * A workgroup id and name with a checked flag. Ordering uses only the name, so equal names with
 * different ids compare as 0.
 */
package ui.selection

data class WorkgroupsSelectionItem(val id: Int, val name: String) : Comparable<WorkgroupsSelectionItem> {
    var checked: Boolean = false

    override fun compareTo(other: WorkgroupsSelectionItem): Int {
        return name.compareTo(other.name)
    }
}
