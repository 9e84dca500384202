/*
 * Receiver of mute changes; each method takes a list of id-to-state pairs, which MuteManager may
 * fill with mixed states.
 */
package app.mute.state

import kotlin.Pair

interface MuteStateListener {
    fun applyMuted(userIdList: List<Pair<Int, MuteState>>)
    fun applyUnmuted(channelIdList: List<Pair<Int, MuteState>>)
    fun applyNone(userIdList: List<Pair<Int, MuteState>>)
    fun applyMutedChannels(channelIdList: List<Pair<Int, MuteState>>)
    fun applyListening(userIdList: List<Pair<Int, MuteState>>)
}
