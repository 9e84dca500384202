/*
 * Declares the current-user stream and the user lookups that UserChannelSource implements.
 */
package app.users

import app.model.User3
import io.reactivex.Observable

interface UserSource {

    fun observeUserChannels(): Observable<User3>

    fun getUsers(limit: Int): List<User3>
    fun getCurrentUser(): User3
}
