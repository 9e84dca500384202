/*
 * Contract for the current user, as a value or a stream, and per-channel users.
 */
package app.repository

import com.norvivex.flex.service.model.UserEntity
import mp.Observable

interface UserSource {
    fun getCurrentUser(): UserEntity

    fun observeCurrentUser(): Observable<UserEntity>

    fun getUsers(id: Int): List<UserEntity>
}
