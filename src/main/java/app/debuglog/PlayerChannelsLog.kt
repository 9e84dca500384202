/*
 * Builds the player-channels log line from the list captured at construction.
 */
package app.debuglog

import app.model.Channel2

class PlayerChannelsLog(private val channels: List<Channel2>) : () -> String {
	override fun invoke() = "listPlayerChannels=$channels"
}
