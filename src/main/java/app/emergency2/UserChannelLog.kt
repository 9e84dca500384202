/*
 * Builds a log line showing both the user's channel and the current channel during a channel
 * update.
 */
package app.emergency2

import app.model.Channel2

internal class UserChannelLog(private val userChannel: Channel2, private val currentChannel: Channel2): () -> String {
    override fun invoke(): String {
        return "onCurrentChannelUpdate userChannel=$userChannel currentChannel=$currentChannel"
    }
}
