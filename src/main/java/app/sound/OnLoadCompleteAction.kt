/*
 * Reacts to a finished sample load by updating the matching SoundRecord in activeSounds and
 * playing any sound that was requested before loading finished.
 */
package app.sound

import app.log.CrashLog

internal class OnLoadCompleteAction(
    private val manager: AudioController,
    private val soundId: Int,
    private val loadResult: Int
) : Function0<Unit> {
    override operator fun invoke() {
        // Only the first entry whose record holds this sample id is handled. When no entry
        // matches, nothing happens.
        manager.activeSounds.entries.find { it.value.soundId == soundId }?.let {
            val soundId = it.key
            val sound = it.value
            CrashLog.debug(AudioController.TAG, "initSoundPool OnLoadCompleteListener $soundId $loadResult")
            if (loadResult == 0) sound.loaded = true
            // PlaySoundTask sets playId to 0 when asked to play an unloaded sound, so this retries
            // that request with the stored force and repeat flags.
            if (sound.playId == 0 && !sound.paused) manager.playSound(soundId, sound.force, sound.repeat)
        }
    }
}
