package app.userprofile2

/**
 * Passes while some caller waits for profiles (a getUserProfiles or getUserProfile stream is
 * open), so online changes fetch nothing for nobody.
 */
internal class AdapterCallbackFour(private val repository: UserProfileRepository) : (Set<Int>) -> Boolean {
    override fun invoke(userIds: Set<Int>) = repository.pendingRequests.isNotEmpty()
}
