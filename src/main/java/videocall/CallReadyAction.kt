/*
 * Action for a MenuHost that ignores the host and calls view.onCallReady.
 */
package videocall

import app.feature.MenuHost

class CallReadyAction(
    private val view: VideoCallView
) : (MenuHost) -> Unit {
    override fun invoke(feature: MenuHost) {
        view.onCallReady()
    }
}
