/*
 * Operations for starting and stopping mute handling and for muting or unmuting users and channels
 * by integer id.
 */
package app.mute.control

internal interface MuteController {
    fun start()
    fun stop()
    fun isMuted(userId: Int): Boolean
    fun muteUser(userId: Int)
    fun unmuteUser(userId: Int)
    fun muteChannel(channelId: Int)
    fun unmuteChannel(channelId: Int)
}
