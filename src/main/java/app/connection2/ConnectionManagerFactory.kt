/*
 * Builds a new AudioController from the service's context, settings, managers, logger and audio
 * relay, and wraps it in an AudioControlProxy. The service is also passed in as a collaborator,
 * and audioMuteUseCase.value is read when this factory runs.
 */
package app.connection2

import app.audio.mute.AudioMuteUseCase
import app.sound.AudioControlProxy
import app.sound.AudioController

class ConnectionManagerFactory(private val service: ServiceHub) : () -> AudioControlProxy {

  override fun invoke(): AudioControlProxy {
    val controller = AudioController(service.context, service.settings, service.getIoManager(), service.AudioObserverRelay(), service.getSessionManager(), service.logger, service, service.getMediaSessionManager(), service.audioMuteUseCase.value)
    return AudioControlProxy(controller)
  }

}
