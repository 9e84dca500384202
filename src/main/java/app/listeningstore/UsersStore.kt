package app.listeningstore

import app.mute.state.MuteState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The mute state the user set for each other user, as ListeningManager writes and reads it.
 * A user set to NONE leaves the list.
 */
class UsersStore {
    private val states = BehaviorSubject.createDefault<Map<Int, MuteState>>(emptyMap())

    fun setState(userId: Int, state: MuteState): Completable = Completable.fromAction {
        synchronized(states) {
            val next = states.value!!.toMutableMap()
            if (state == MuteState.NONE) next.remove(userId) else next[userId] = state
            states.onNext(next)
        }
    }

    fun observeUsers(): Observable<List<Pair<Int, MuteState>>> = states.map { it.toList() }
}
