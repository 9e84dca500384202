/*
 * Turns a channel into a list row carrying only its id and name.
 */
package app.channelfilter

import app.model.Channel2
import multisend.ChannelItem

object ChannelMapper : (Channel2) -> ChannelItem {

    override fun invoke(channel: Channel2): ChannelItem =
        ChannelItem(channel.id, channel.name)
}
