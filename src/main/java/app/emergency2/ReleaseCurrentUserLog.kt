/*
 * Builds a log line naming the channel where the current user's emergency is released.
 */
package app.emergency2

import app.model.Channel2

internal class ReleaseCurrentUserLog(val channel: Channel2): () -> String {
    override fun invoke(): String {
        val channelId = channel.channelId
        return "releaseEmergencyOfCurrentUser channelId=$channelId"
    }
}
