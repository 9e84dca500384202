/*
 * Splits the active recording session ids into the service's own and external ones and publishes
 * whether any external recorder exists. The own list and audio mode are only logged.
 */
package app.audio.mute

import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import app.log.AppLogger

class RecordingConfigsHandler(private val controller: SessionService) : Function1<List<AudioRecordingConfiguration>, Unit> {

    override fun invoke(configs: List<AudioRecordingConfiguration>) {
        val seq = configs
        // removeAll keeps the ids absent from ownSessionIds. Ids [5, 9] with own {9} give external
        // [5], so true is emitted.
        val external = seq.map { it.clientAudioSessionId }.toMutableList().apply { removeAll(controller.ownSessionIds) }.toList()
        val own = seq.map { it.clientAudioSessionId }.toMutableList().apply { retainAll(controller.ownSessionIds) }.toList()
        val isModeNormal = controller.audioManager().mode == AudioManager.MODE_NORMAL
        AppLogger.verbose { "=GetAudioExternalAppUseCase audioState isDetected=${external.isNotEmpty()} external=$external own=$own isModeNormal=$isModeNormal" }
        controller.audioDetectedSubject.onNext(external.isNotEmpty())
    }
}
