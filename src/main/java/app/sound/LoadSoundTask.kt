/*
 * Loads resourceId into controller.soundPool at priority 1 and stores the returned id in a new
 * SoundRecord under soundId. Any Exception, including one from a null soundPool, is logged rather
 * than thrown.
 */
package app.sound

import app.log.AppLogger

internal class LoadSoundTask(
    private val controller: AudioController,
    private val soundId: Int,
    private val resourceId: Int
) : Function0<Unit> {
    override operator fun invoke() {
        try {
            controller.activeSounds[soundId] = SoundRecord(controller.soundPool!!.load(controller.context, resourceId, 1))
        } catch (e: Exception) {
            AppLogger.debug(LoadSoundFailedLog(e))
        }
    }
}
