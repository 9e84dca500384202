/*
 * Shows the busy state on a menu host, which must be a VideoCallView.
 */
package app.calls

import app.feature.MenuHost
import app.videocall.VideoCallView

class CallServiceStopper(
    private val manager: ResumeObserver,
) : (MenuHost) -> Unit {
    override fun invoke(host: MenuHost) {
        (host as VideoCallView).showBusy()
    }
}
