/*
 * A ChannelState variant carrying a list of Channel2 values.
 */
package app.channels

import app.model.Channel2

class ChannelListItem(val channels: List<Channel2>) : ChannelState()
