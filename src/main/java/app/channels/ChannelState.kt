package app.channels

/** A state of the channel list screen: loading, empty, one channel, the list, or a placeholder. */
abstract class ChannelState
