/*
 * Builds a log line for a channel update. sameAsTemp compares the current channel with the
 * manager's last channel by reference, not equality, and brgClosed is printed whatever brg shows.
 */
package app.emergency2

import app.model.Channel2

internal class ChannelComparisonLog(private val userChannel: Channel2,
    private val currentChannel: Channel2,
    private val manager: EmergencyManager): () -> String {
    override fun invoke(): String {
        return "=>onCurrentChannelUpdate u=$userChannel c=$currentChannel sameAsTemp=${currentChannel === manager.lastChannel} brg=${currentChannel.hasBridge()} brgClosed=${currentChannel.isBridgeClosed}"
    }
}
