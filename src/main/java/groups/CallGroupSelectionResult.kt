package groups

/**
 * What the call-group selection dialog submits: the chosen groups, the users they allow, and
 * whether the "all groups" entry was picked. UserListFeature hands it on to the user list.
 */
data class CallGroupSelectionResult(
    val groupIds: List<Int>,
    val allowedUserIds: List<Int>,
    val allGroups: Boolean
)
