/*
 * Forwards each recording-configuration list that the audio manager reports into the session
 * service's configs subject, unfiltered.
 */
package app.audio.mute

import android.media.AudioManager
import android.media.AudioRecordingConfiguration

class RecordingCallback(private val controller: SessionService) : AudioManager.AudioRecordingCallback() {

    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
        controller.configsSubject.onNext(configs)
    }
}
