/*
 * Action that joins the presenter's current roomName and callId session on the host, cast to
 * VideoCallFeatureApi.
 */
package videocall

import app.feature.MenuHost

class ResumeCallAction(
    private val presenter: VideoCallPresenter
) : (MenuHost) -> Unit {
    override fun invoke(host: MenuHost) {
        with(presenter) {
            val feature = host.asVideoCallFeature()
            feature.joinSession(presenter.roomName, presenter.callId)
        }
    }
}
