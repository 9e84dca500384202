package app.callconfig

import app.model.User2
import io.reactivex.subjects.BehaviorSubject

/**
 * The users an emergency calls: the emergency manager adds and removes channel members, and each
 * refresh (or the start of an emergency) publishes the current set.
 */
class CallConfig {
    private val users = LinkedHashMap<Int, User2>()
    private val callUsers = BehaviorSubject.createDefault<List<User2>>(emptyList())

    @Synchronized
    fun addUser(user: User2) {
        users[user.id] = user
    }

    @Synchronized
    fun removeUser(userId: Int) {
        users.remove(userId)
    }

    @Synchronized
    fun refresh() {
        callUsers.onNext(users.values.toList())
    }

    fun onEmergencyStarted() = refresh()
}
