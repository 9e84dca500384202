/*
 * Applied to a call state, records a rejected ambient-audio entry with the contact for userId and
 * the owner's selected user; states without a journal manager are skipped.
 */
package remoteaudio

import app.missedcalls.notifications.AmbientAudioRejected
import app.missedcalls.notifications.CallState

class SelectUserHandler(private val owner: RemoteAudioFeature, private val userId: Int): (CallState) -> Unit {
    override fun invoke(state: CallState) {
        state.journalManager?.registerRejectAmbient(AmbientAudioRejected(), owner.userManager.getContact(userId), owner.userManager.getSelected())
    }

}
