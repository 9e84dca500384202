/*
 * Keeps only MUTED pairs and drops NONE and LISTENING; MuteManager applies it to the repository's
 * muted list.
 */
package app.mute.control

import app.mute.state.MuteState
import kotlin.Pair

internal object MutedUsersFilter : (List<Pair<Int, MuteState>>) -> List<Pair<Int, MuteState>> {
    override fun invoke(usersListening: List<Pair<Int, MuteState>>): List<Pair<Int, MuteState>> = usersListening.filter { it.second == MuteState.MUTED }
}
