/*
 * On true it hands a CallStartAction for the presenter to videoCallFeature.whenEnabled; false does
 * nothing.
 */
package videocall

class CallEstablishedHandler(
    private val presenter: VideoCallPresenter
) : (Boolean) -> Unit {
    override fun invoke(isEstablished: Boolean) {
        if (isEstablished) {
            presenter.videoCallFeature.whenEnabled(CallStartAction(presenter))
        }
    }
}
