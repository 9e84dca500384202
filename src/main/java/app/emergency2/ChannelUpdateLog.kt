/*
 * Builds a log line naming the id of the channel whose config is being updated.
 */
package app.emergency2

import app.model.Channel2

internal class ChannelUpdateLog(private val channel: Channel2): () -> String {
    override fun invoke(): String {
        return "onCurrentChannelUpdate updateChannel config= id=${channel.channelId}"
    }
}
