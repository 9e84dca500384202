package app.users

import app.model.User2
import io.reactivex.Observable

/** The user data that the chat use cases read: the logged user, any user by id, config changes. */
interface CallConfig {
    fun currentUser(): User2
    fun getCurrentUser(): User2
    fun findUser(id: Int): User2?

    /** Each change of the config key as (user id, key, value). */
    fun observeConfig(key: String): Observable<Triple<Int, String, String>>
}
