/*
 * Mute button contract: mute flag and count, enable, disable, update, and observable state and
 * count streams.
 */
package app.mute

import io.reactivex.Observable

interface MuteButtonPresenter {
    val isMuted: Boolean
    fun enable()
    fun disable()
    fun onUpdate()
    fun getMuteCount(): Int
    fun getStateFlow(): Observable<MuteState>
    fun getCountFlow(): Observable<Int>
}
