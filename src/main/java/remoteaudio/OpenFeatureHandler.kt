/*
 * Applied to a call state, records a rejected ambient-audio entry addressed to the owner's
 * selected user; states without a journal manager are skipped.
 */
package remoteaudio

import app.missedcalls.notifications.AmbientAudioRejected
import app.missedcalls.notifications.CallState

class OpenFeatureHandler(private val owner: RemoteAudioFeature): (CallState) -> Unit {
    override fun invoke(state: CallState) {
        state.journalManager?.registerRejectAmbient(
            AmbientAudioRejected(),
            to = owner.userManager.getSelected()
        )
    }

}
