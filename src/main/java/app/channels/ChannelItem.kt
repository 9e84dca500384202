/*
 * A ChannelState variant carrying exactly one Channel2.
 */
package app.channels

import app.model.Channel2

class ChannelItem(val channel: Channel2) : ChannelState()
