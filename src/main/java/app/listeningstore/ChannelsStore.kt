package app.listeningstore

import app.mute.state.MuteState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The listening state the user set for each channel, as ListeningManager writes and reads it.
 * A channel set to NONE leaves the list.
 */
class ChannelsStore {
    private val states = BehaviorSubject.createDefault<Map<Int, MuteState>>(emptyMap())

    fun updateState(channelId: Int, state: MuteState): Completable = Completable.fromAction {
        synchronized(states) {
            val next = states.value!!.toMutableMap()
            if (state == MuteState.NONE) next.remove(channelId) else next[channelId] = state
            states.onNext(next)
        }
    }

    fun observeChannels(): Observable<List<Pair<Int, MuteState>>> = states.map { it.toList() }
}
