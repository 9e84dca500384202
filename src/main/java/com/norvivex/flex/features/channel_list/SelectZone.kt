package com.norvivex.flex.features.channel_list

/** A zone choice of the channel list (null group: no zone), under the name the screens use. */
typealias SelectZone = app.channels.ChannelGroupRef
