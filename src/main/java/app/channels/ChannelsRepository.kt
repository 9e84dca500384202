package app.channels

import app.mute.state.MuteState
import io.reactivex.Observable

/** The channels' listening state as the server reports it: each channel id with LISTENING or NONE. */
interface ChannelsRepository {
    fun observeListening(): Observable<List<Pair<Int, MuteState>>>
}
