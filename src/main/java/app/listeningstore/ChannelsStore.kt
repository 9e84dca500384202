package app.listeningstore

import app.mute.state.MuteState
import io.reactivex.Completable
import io.reactivex.Observable

/** The listening state the user set for each channel, as ListeningManager writes and reads it. */
class ChannelsStore : MuteStateStore() {
    fun updateState(channelId: Int, state: MuteState): Completable = put(channelId, state)

    fun observeChannels(): Observable<List<Pair<Int, MuteState>>> = observe()
}
