package app.debuglog

import app.model.Channel2

/** Logged when the player's video-stream channels arrive; built only when the logger asks. */
class PlayerChannelsLogMessage(private val channels: List<Channel2>) : () -> String {
    override fun invoke(): String = StringBuilder("playerChannels size=").append(channels.size).toString()
}
