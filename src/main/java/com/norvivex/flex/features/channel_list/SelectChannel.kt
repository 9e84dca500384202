package com.norvivex.flex.features.channel_list

/** The selected channel (or none), as the channel list hands it to its view model's selection stream. */
typealias SelectChannel = app.channels.ChannelRef
