/*
 * Keeps in-memory snapshots of per-user and per-channel mute states as lists of (id, MuteState)
 * pairs in two BehaviorSubjects, and answers the MuteRepository lookups from them. Writes go to
 * usersStore or channelsStore. When a write completes, a store observation starts, and its
 * emissions refill the matching subject. observeMuted and observeListening each load one snapshot
 * and publish it after success. When the connection turns to Logout, the store observations are
 * cleared and both snapshots emptied.
 */
package app.listening

import android.annotation.SuppressLint
import app.channels.ChannelsRepository
import connection2.ConnectionInfo
import connection2.ConnectionManager
import app.listeningstore.ChannelsStore
import app.listeningstore.UsersStore
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.mute.state.MuteRepository
import app.mute.state.MuteState
import app.rx.ext.plusAssign
import app.ui.base.SchedulerProvider
import io.reactivex.Single
import app.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

@SuppressLint("CheckResult")
class ListeningManager(
    private val channelsSource: ChannelsRepository,
    val channelsStore: ChannelsStore,
    val usersStore: UsersStore,
    connectionManager: ConnectionManager,
    val schedulers: SchedulerProvider
) : MuteRepository {
    /**
     * Seeded with an empty list so value is never null, which the !! reads in the getters rely on.
     */
    val userListeningSubject = BehaviorSubject.createDefault<List<Pair<Int, MuteState>>>(emptyList())
    val channelListeningSubject = BehaviorSubject.createDefault<List<Pair<Int, MuteState>>>(emptyList())
    val disposables = CompositeDisposable()

    init {
        // The map and distinctUntilChanged make only a change into Logout fire, not every repeated
        // Logout emission.
        connectionManager.observeConnectionInfo()
            .map { it.state == ConnectionInfo.ConnectionState.Logout }
            .distinctUntilChanged()
            .filter { it }
            .subscribe(
                {
                    // Clearing first stops the store observations, so they cannot refill the
                    // subjects after they are emptied below.
                    disposables.clear()
                    userListeningSubject.onNext(emptyList())
                    channelListeningSubject.onNext(emptyList())
                },
                { SilentCrashHandler(it) }
            )
    }

    override fun setState(userId: Int, state: MuteState) {
        AppLogger.info { "setUserListening: userId=$userId, state=$state" }
        // On completion, SubscribeRunnable type 0 adds a usersStore.observeUsers subscription
        // feeding userListeningSubject, and each successful call adds one more such subscription.
        disposables += usersStore.setState(userId, state)
            .observeOn(schedulers.io())
            .doOnComplete(SubscribeRunnable(this, 0))
            .subscribe(
                {},
                { SilentCrashHandler(it) }
            )
    }

    override fun updateState(channelId: Int, state: MuteState) {
        AppLogger.info { "setChannelListening: channelId=$channelId, state=$state" }
        // On completion, ViewDetachRunnable type 0 adds a channelsStore.observeChannels
        // subscription feeding channelListeningSubject, one per successful call.
        disposables += channelsStore.updateState(channelId, state)
            .observeOn(schedulers.io())
            .doOnComplete(ViewDetachRunnable(this, 0))
            .subscribe(
                {},
                { SilentCrashHandler(it) }
            )
    }

    override fun getMuted(): List<Pair<Int, MuteState>> {
        return userListeningSubject.value!!
    }

    /**
     * With [(5, X)] stored, getState(5) gives X and getState(6) falls back to MuteState.NONE.
     */
    override fun getState(channelId: Int): MuteState = channelListeningSubject.value!!.firstOrNull {
        it.first == channelId
    }?.second ?: MuteState.NONE

    /**
     * Each channels emission restarts the listening observation. A listening entry overwrites the
     * stored state for its id and keeps the other ids, so channels [(1,A),(2,B)] with listening
     * [(2,C)] give [(1,A),(2,C)]. Only the first merged list is taken, or an empty list if the
     * source completes first.
     */
    override fun observeListening() = channelsStore.observeChannels()
        .switchMap {
            channelsSource.observeListening()
                .map { value ->
                    val currentState = it.toMap().toMutableMap()
                    value.forEach { (channelId, state) -> currentState[channelId] = state }
                    return@map currentState.toList()
                }
        }
        .first(emptyList())
        .observeOn(schedulers.io())
        .doAfterSuccess {
            // The subject is updated only after the subscriber has received the list.
            channelListeningSubject.onNext(it)
        }

    override fun getListening(): List<Pair<Int, MuteState>> {
        return channelListeningSubject.value!!
    }

    /**
     * Takes one users snapshot, or an empty list if the source completes without emitting.
     */
    override fun observeMuted(): Single<List<Pair<Int, MuteState>>> = usersStore.observeUsers().first(emptyList())
        .observeOn(schedulers.io())
        .doAfterSuccess {
            userListeningSubject.onNext(it)
        }

    override fun getUserState(userId: Int): MuteState = userListeningSubject.value!!.firstOrNull {
        it.first == userId
    }?.second ?: MuteState.NONE
}
