/*
 * Wraps an incoming-call dialog's answer so that, applied to a feature, it reports the dialog's
 * user id, the enabled flag and that answer.
 */
package remoteaudio

import com.norvivex.flex.features.remote_audio.RemoteAudioIncomingAcceptDialog

class AudioAnswerEvent(private val dialog: RemoteAudioIncomingAcceptDialog, private val enabled: Boolean): (RemoteAudioFeature) -> Unit {
    override fun invoke(feature: RemoteAudioFeature) =
        feature.onIncomingResult(dialog.userId, enabled, dialog.answer)

}
