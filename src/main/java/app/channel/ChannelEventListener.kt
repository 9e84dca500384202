/*
 * Declares the callbacks a channel list observer receives when channels are added, removed,
 * updated or cleared.
 */
package app.channel

import app.model.Channel2
import events.AppObserver

interface ChannelEventListener : AppObserver {
    fun onChannelAdded(channel: Channel2)
    fun onChannelRemoved(channel: Channel2)
    fun onChannelUpdated(channel: Channel2)
    fun onChannelsCleared()
    fun onListUpdated()
}
