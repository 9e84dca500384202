/*
 * Fetches an AudioMuteUseCase through the Koin instance of the given component on every call,
 * passing the class and two nulls.
 */
package app.connection2

import app.audio.mute.AudioMuteUseCase

class AudioMuteUseCaseLookup(private val koinComponent: qr.KoinLookupComponent) : () -> AudioMuteUseCase {

  override fun invoke(): AudioMuteUseCase {
    return koinComponent.getKoin().a.c().c(AudioMuteUseCase::class, null, null)
  }

}
