package app.userprofile2

/**
 * Keeps only the online ids that some pending request asks for.
 */
internal class OnlineUserIdFilter(private val repository: UserProfileRepository) : (Set<Int>) -> Set<Int> {
    override fun invoke(onlineUserIds: Set<Int>): Set<Int> {
        return when {
            // A pending request for all users keeps every online id.
            UserProfileRepository.RequestType.AllRequest in repository.pendingRequests -> onlineUserIds
            // Nothing is pending, so no id passes.
            repository.pendingRequests.isEmpty() -> emptySet()
            else -> {
                // Only UserRequest entries add ids. For example, pending users {2, 5} and online
                // {1, 2} give {2}.
                val ids = repository.pendingRequests.filterIsInstance<UserProfileRepository.RequestType.UserRequest>().map { it.userId }
                onlineUserIds.filter { ids.contains(it) }.toSet()
            }
        }
    }
}
