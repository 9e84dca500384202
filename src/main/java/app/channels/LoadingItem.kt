/*
 * A ChannelState variant with no data, told apart only by its type.
 */
package app.channels

class LoadingItem : ChannelState()
