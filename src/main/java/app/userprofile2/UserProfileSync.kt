/*
 * Diffs a new set of online user ids against the profiles already held, immediately posts the held
 * profiles minus users who went offline, and returns the API fetch for only the newly online ids.
 * The ids are first saved as the pending set that ChangedSetFilter compares against. With no
 * profiles held yet, it fetches all given ids, or returns an empty stream for an empty set.
 */
package app.userprofile2

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfilesResponse
import io.reactivex.Observable

internal class UserProfileSync(private val repository: UserProfileRepository) : (Set<Int>) -> Observable<UserProfilesResponse> {
    override fun invoke(onlineUserIds: Set<Int>): Observable<UserProfilesResponse> {
        // Remember the current online user ids
        repository.pendingUserIds.clear()
        repository.pendingUserIds.addAll(onlineUserIds)

        // Take current profile users
        return when {
            // Example: held ids 1 and 2 with online ids 2 and 3 give added 3 and removed 1, so
            // profile 1 is posted away and only 3 is fetched.
            repository.profilesSubject.hasValue() -> {
                val currentList = repository.profilesSubject.value!!
                val currentUserIds = currentList.map { it.userId }.toSet()

                // Find list of new user ids that are not loaded from the backend yet
                val sourceAddedUserIds = when {
                    currentUserIds.isEmpty() -> onlineUserIds.toSet()
                    else -> onlineUserIds.filter { !currentUserIds.contains(it) }.toSet()
                }

                // Find the list of removed user ids
                val sourceRemovedUserIds = when {
                    onlineUserIds.toSet().isEmpty() -> currentUserIds.toList()
                    else -> currentUserIds.filter { !onlineUserIds.toSet().contains(it) }
                }.toSet()
                AppLogger.info { "updateUserProfiles: addedIds: $sourceAddedUserIds, removedIds: $sourceRemovedUserIds" }

                // Now, update profiles given a removed list
                if (!sourceRemovedUserIds.isEmpty()) {
                    val currentProfiles = repository.profilesSubject.value!!
                    val updatedProfiles = currentProfiles.filter { !sourceRemovedUserIds.contains(it.userId) }
                    AppLogger.info { "updateUserProfiles: removing offline profiles, posting new profiles: $updatedProfiles" }
                    // The removal is posted now, during invoke, before any fetch is subscribed.
                    repository.profilesSubject.onNext(updatedProfiles)
                }

                // Then, load new profiles if there are any
                if (!sourceAddedUserIds.isEmpty()) {
                    repository.userProfileApi.fetchUserProfiles(
                            repository.buildUserIdsFilter(sourceAddedUserIds)
                    )
                } else {
                    // No new ids yields an empty stream, so no request is made.
                    Observable.empty()
                }
            }

            !onlineUserIds.isEmpty() -> repository.userProfileApi.fetchUserProfiles(
                    repository.buildUserIdsFilter(onlineUserIds)
            )

            else -> Observable.empty()
        }
    }
}
