/*
 * Builds a log line listing the user and channel id pairs with their MuteState, using each list's
 * toString when invoke runs.
 */
package app.mute.control

import app.mute.state.MuteState

class MutingUpdateLog(private val usersListening: List<Pair<Int, MuteState>>,
                      private val channelsListening: List<Pair<Int, MuteState>>) : () -> String {

    override operator fun invoke(): String {
        return "updateMuting: usersListening=${usersListening}, channelsListening=${channelsListening}"
    }
}
