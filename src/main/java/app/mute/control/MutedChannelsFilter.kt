/*
 * Keeps only MUTED pairs from a list of id-to-state pairs, so [(1, LISTENING), (2, MUTED)] becomes
 * [(2, MUTED)].
 */
package app.mute.control

import app.mute.state.MuteState
import kotlin.Pair

internal object MutedChannelsFilter : (List<Pair<Int, MuteState>>) -> List<Pair<Int, MuteState>> {
    override fun invoke(channelsListening: List<Pair<Int, MuteState>>): List<Pair<Int, MuteState>> = channelsListening.filter { it.second == MuteState.MUTED }
}
