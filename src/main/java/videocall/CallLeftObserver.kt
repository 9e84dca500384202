/*
 * For each (user, flag) event it wraps the pair in a CallLeftNotifier and passes that to the
 * presenter's videoCallFeature.whenEnabled.
 */
package videocall

import app.model.User2

class CallLeftObserver(
    private val presenter: VideoCallPresenter,
    private val view: VideoCallView
) : (Pair<User2, Boolean>) -> Unit {
    override fun invoke(event: Pair<User2, Boolean>) {
        presenter.videoCallFeature.whenEnabled(CallLeftNotifier(view, event.first, event.second))
    }
}
