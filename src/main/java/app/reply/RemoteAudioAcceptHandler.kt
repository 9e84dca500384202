/*
 * Given a RemoteAudioFeature, shows the incoming accept dialog through the feature's navigator and
 * then reports the outcome for the stored request id together with the audio-only flag.
 */
package app.reply

import com.norvivex.flex.features.remote_audio.RemoteAudioIncomingAcceptDialog
import com.norvivex.flex.service.api.NorvivexApiReceiver
import functions.Consumer
import remoteaudio.RemoteAudioFeature

class RemoteAudioAcceptHandler(
    private val requestId: Int, private val isAccepted: Boolean,
    private val isAudioOnly: Boolean
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        val feature = o as RemoteAudioFeature
        val extrasWriter = NorvivexApiReceiver.extrasWriter
        feature.navigator().show(RemoteAudioIncomingAcceptDialog::class.java)
        // The result code is 1 when accepted and 2 otherwise, and it is sent only after the dialog
        // has been shown.
        feature.onIncomingResult(
            requestId,
            isAudioOnly,
            if (isAccepted) 1 else 2
        )
    }
}
