/*
 * Pairs a role with its selection state and its status models for display.
 */
package userprofile

data class RoleModel(
    val role: Role,
    val selected: Boolean,
    val statuses: List<StatusModel>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoleModel) return false
        if (role != other.role) return false
        if (selected != other.selected) return false
        // The statuses must match element by element, in the same order.
        if (!statuses.toTypedArray().contentEquals(other.statuses.toTypedArray())) return false
        return true
    }

    override fun hashCode(): Int {
        var result = role.hashCode()
        result = 31 * result + selected.hashCode()
        // Sum of the status hashes
        var statusesHash = 0
        for (status in statuses) {
            statusesHash += status.hashCode()
        }
        result = 31 * result + statusesHash
        return result
    }
}
