package channels

/** The channel list, as the chat's server link names it. */
typealias ChannelManager = app.channel.PlaylistView
