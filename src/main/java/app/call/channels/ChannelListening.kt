/*
 * Commands to start, stop or mute-listen to channels, plus start/stop lifecycle.
 */
package app.call.channels

interface ChannelListening {
    fun stopListening(channelId: Int)
    fun startListening(channelId: Int)
    fun startListeningMuted(channelId: Int)
    fun start()
    fun stop()
}
