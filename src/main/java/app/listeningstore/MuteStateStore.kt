package app.listeningstore

import app.mute.state.MuteState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The mute or listening state the user set for each id; an id set to NONE leaves the list. */
open class MuteStateStore {
    private val states = BehaviorSubject.createDefault<Map<Int, MuteState>>(emptyMap())

    protected fun put(id: Int, state: MuteState): Completable = Completable.fromAction {
        synchronized(states) {
            val next = states.value!!.toMutableMap()
            if (state == MuteState.NONE) next.remove(id) else next[id] = state
            states.onNext(next)
        }
    }

    protected fun observe(): Observable<List<Pair<Int, MuteState>>> = states.map { it.toList() }
}
