package app.listeningstore

import app.mute.state.MuteState
import io.reactivex.Completable
import io.reactivex.Observable

/** The mute state the user set for each other user, as ListeningManager writes and reads it. */
class UsersStore : MuteStateStore() {
    fun setState(userId: Int, state: MuteState): Completable = put(userId, state)

    fun observeUsers(): Observable<List<Pair<Int, MuteState>>> = observe()
}
