package app.mute

import mp.l_2

/**
 * Mute button state; MuteController calls enable on attach and disable on clear.
 */
interface MuteButtonPresenter {
    val isMuted: Boolean
    fun enable()
    fun disable()
    fun onUpdate()
    fun getMuteCount(): Int
    fun getStateFlow(): l_2<MuteState>
    fun getCountFlow(): l_2<Int>
}
