/*
 * Converts a Channel2 into a ChannelItem that carries its channel id and name.
 */
package app.listing

import app.items.ChannelItem
import app.model.Channel2

object ReceiverMapper : Function1<Channel2, ChannelItem> {

    override fun invoke(channel: Channel2) =
        ChannelItem(channel.channelId, channel.name)
}
