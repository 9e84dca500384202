/*
 * Produces, only when invoked, a log line of listened channels paired with their mute states.
 */
package app.call.channels

import app.mute.state.MuteState

class ListeningChannelsLog(
    val listeningChannels: List<Pair<Int, MuteState>>
) : () -> String {
    override fun invoke(): String =
        "updateListenedChannels: channelsListening=$listeningChannels"
}
