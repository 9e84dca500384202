/*
 * Storage of mute state keyed by integer id. It offers one-shot Single observers and synchronous
 * getters for the muted and listening lists, plus setters and lookups for single ids.
 */
package app.mute.state

import kotlin.Pair
import io.reactivex.Single

interface MuteRepository {
    fun observeMuted(): Single<List<Pair<Int, MuteState>>>
    fun getMuted(): List<Pair<Int, MuteState>>
    fun setState(userId: Int, muteState: MuteState)
    fun updateState(id: Int, muteState: MuteState)
    fun getState(userId: Int): MuteState
    fun getUserState(id: Int): MuteState
    fun observeListening(): Single<List<Pair<Int, MuteState>>>
    fun getListening(): List<Pair<Int, MuteState>>
}
