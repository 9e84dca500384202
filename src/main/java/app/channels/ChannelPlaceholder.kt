/*
 * A ChannelState variant wrapping one non-null Channel2.
 */
package app.channels

import app.model.Channel2

class ChannelPlaceholder(val channel: Channel2) : ChannelState()
