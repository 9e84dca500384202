package app.channel

/** Other names of the channel directory. */
typealias ChannelManager = PlaylistView
typealias ChannelManager2 = PlaylistView
