package app.channels

/** The channel list feature, under the name the hardware channel keys (ButtonController) use. */
typealias ChannelsFeature = ChannelListPresenter
