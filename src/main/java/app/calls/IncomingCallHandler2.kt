/*
 * Records a missed video call for the selected contact and this peer, using the call state's
 * journal manager.
 */
package app.calls

import app.connection2.AppProvider
import app.contacts.ContactStore
import app.missedcalls.notifications.CallState
import app.missedcalls.notifications.VideoCallMissedSpec
import app.model.User2

class IncomingCallHandler2(
    private val peer: User2,
) : (CallState) -> Unit {
    override fun invoke(callState: CallState) {
        val manager = callState.journalManager

        // Throws if the app has not been set, but a missing selected user or journal manager only
        // skips the recording.
        val serviceHub = AppProvider.app!!

        val user = serviceHub.get(ContactStore::class.java)
            .getSelected()

        if (user != null && manager != null) {
            manager.registerUserAction(VideoCallMissedSpec(), user, peer)
        }
    }
}
