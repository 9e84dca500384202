/*
 * Whatever State it receives, it closes the view, then clears the presenter's established flag and
 * stored view, and calls stopAll on the audio control.
 */
package videocall

import statemachine.State

class CallEndedHandler(
    private val view: VideoCallView,
    private val presenter: VideoCallPresenter
) : (State) -> Unit {
    override fun invoke(state: State) {
        view.finish()
        presenter.callEstablished = false
        presenter.view = null
        presenter.mediaController.value.stopAll()
    }
}
