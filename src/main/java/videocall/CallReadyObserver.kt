/*
 * For any Boolean, true or false, it passes a CallReadyAction for the view to
 * videoCallFeature.whenEnabled.
 */
package videocall

class CallReadyObserver(
    private val presenter: VideoCallPresenter,
    private val view: VideoCallView
) : (Boolean) -> Unit {
    override fun invoke(isReady: Boolean) {
        presenter.videoCallFeature.whenEnabled(CallReadyAction(view))
    }
}
