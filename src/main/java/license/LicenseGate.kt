/*
 * Lets LicenseProtocolHandler store pending audio or clear the pending state without depending on
 * LicenseCheckInteractor.
 */
package license

import app.audio.AudioInput2

interface LicenseGate {
    fun setPendingAudio(audio: AudioInput2)
    fun requestPlayback()
}
