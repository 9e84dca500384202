package app.channelmute

import app.channel.PlaylistView
import app.connection2.AppProvider
import app.mute.control.MuteController

/** The mute feature (the user list's mute actions), under the name the hardware mute key uses. */
typealias MuteFeature = app.chat.mute.MuteActionProvider

/** The mute feature's controller as the hardware key toggles a channel with it. */
class ChannelMuteControl internal constructor(private val controller: MuteController) {

    /** The channel list's mute flag of the channel. */
    fun isMuted(channelId: Int): Boolean =
        AppProvider.getComponent(PlaylistView::class.java).getAllItems().firstOrNull { it.id == channelId }?.muted == true

    fun mute(channelId: Int) = controller.muteChannel(channelId)

    fun unmute(channelId: Int) = controller.unmuteChannel(channelId)
}
