/*
 * Holds one ChannelFilterConfig group, which may be null.
 */
package app.channels

import zones.ChannelFilterConfig

class ChannelGroupRef(val group: ChannelFilterConfig?) {
}
