/*
 * Ignores the ids, returning the repository's profiles stream as an observable.
 */
package app.userprofile2

internal class ProfileStoreReloadTrigger(private val repository: UserProfileRepository) : (Set<Int>) -> Any {
    override fun invoke(userIds: Set<Int>): Any = repository.profilesSubject.asObservable()
}
