/*
 * Wraps one Channel2 reference, which may be null.
 */
package app.channels

import app.model.Channel2

class ChannelRef(val channel: Channel2?) {
}
