package app.calls

import app.feature.MenuHost
import app.videocall.VideoCallView

/** Shows the video call feature's busy notice (a phone call is off hook, no video call can start). */
internal class BaseDialogFragment(private val owner: CallSession) : (MenuHost) -> Unit {
    override fun invoke(host: MenuHost) = (host as VideoCallView).showBusy()
}
