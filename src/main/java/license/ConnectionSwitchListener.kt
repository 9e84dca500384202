/*
 * Feeds the interactor's license-valid stream with true when the session owner is not busy and
 * false while it is busy.
 */
package license

import app.ptt.PttState
import app.ptt.SessionHolder
import app.ptt.SessionListener

class ConnectionSwitchListener(private val checkInteractor: LicenseCheckInteractor) : SessionListener {
    override fun onStateChanged(state: PttState) {
        // The cast expects every state to be a SessionHolder, and any other PttState throws
        // ClassCastException.
        checkInteractor.licenseValidSubject
            .onNext(!(state as SessionHolder).owner.busy)
    }
}
