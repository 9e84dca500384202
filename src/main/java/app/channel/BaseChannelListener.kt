/*
 * Gives channel listeners empty, final handlers for list and single-channel updates.
 */
package app.channel

import app.model.Channel2

abstract class BaseChannelListener : ChannelEventListener {
    final override fun onListUpdated(
    ) {
    }

    final override fun onChannelUpdated(channel: Channel2) {

    }
}
