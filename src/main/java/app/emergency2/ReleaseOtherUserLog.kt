/*
 * Builds a log line with the id of the channel where another user's emergency is released.
 */
package app.emergency2

import app.model.Channel2

internal class ReleaseOtherUserLog(private val channel: Channel2): () -> String {
    override fun invoke(): String = "releaseEmergencyOfOtherUser channelId=${channel.channelId}"
}
