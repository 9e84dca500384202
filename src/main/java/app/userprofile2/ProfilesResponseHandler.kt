/*
 * Merges a successful profiles response into the repository's profiles stream, replacing stored
 * profiles that share a user id with the fetched ones; a failed response is only logged and leaves
 * the stream as it is.
 */
package app.userprofile2

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfilesResponse

internal class ProfilesResponseHandler(private val repository: UserProfileRepository) : (UserProfilesResponse) -> Unit {
    override fun invoke(response: UserProfilesResponse) {
        AppLogger.info { "updateUserProfiles: success: ${response.success}, message: ${response.message}, data: ${response.userProfiles}" }
        // A null profile list counts as empty.
        val resultProfiles = response.userProfiles.orEmpty()

        if (response.success) {
            // Now, filter out currently loaded profiles to avoid the duplication
            val ids = resultProfiles.map { it.userId }
            // Example: stored ids 1 and 2 and fetched ids 2 and 3 give stored 1, then fetched 2
            // and 3.
            val currentList = when {
                repository.profilesSubject.hasValue() ->
                    repository.profilesSubject.value!!.filter { !ids.contains(it.userId) }.toMutableList()

                else -> mutableListOf()
            }

            // Add loaded list of profiles
            currentList.addAll(resultProfiles)

            AppLogger.info { "updateUserProfiles: posting new profiles: $currentList" }
            repository.profilesSubject.onNext(currentList)
        } else {
            AppLogger.verbose { "Error loading user profiles: ${response.message}" }
        }
    }
}
