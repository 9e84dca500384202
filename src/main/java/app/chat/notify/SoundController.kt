/*
 * Stops sound by logging the stopSound label and then calling applyMute(false, 7) and
 * setHold(false) on the injected AudioControl, in that order.
 */
package app.chat.notify

import app.log.AppLogger
import app.sound.AudioControl

class SoundController(private val audioManager: AudioControl) {

    fun stop() {
        AppLogger.verbose(StopSoundLabel)
        audioManager.applyMute(false, 7)
        audioManager.setHold(false)
    }

    private object StopSoundLabel : Function0<String> {
        override fun invoke(): String {
            return "stopSound"
        }
    }
}
