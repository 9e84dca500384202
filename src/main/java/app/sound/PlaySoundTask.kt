/*
 * Starts one SoundRecord on controller.soundPool only when playing is allowed and the record has
 * no play id yet (-1). An unloaded record gets playId 0 instead, and a null pool does nothing.
 */
package app.sound

import app.util.isManufacturer
import app.util.isModel

internal class PlaySoundTask(
    private val looping: Boolean,
    private val controller: AudioController,
    private val allowPlay: Boolean,
    private val sound: SoundRecord,
    private val highPriority: Boolean
) : Function0<Unit> {
    override operator fun invoke() {
        // Looping playback on the Sonimtech XP7700 uses rate 0.99 instead of 1.
        val rate = if (looping && isManufacturer("Sonimtech") && isModel("XP7700")) 0.99f else 1f
        controller.soundPool?.let {
            if (allowPlay && sound.playId == -1) {
                // Both channels use soundPercent, and priority is 1 only for highPriority. A loop
                // count of -1 repeats endlessly but is used only when looping and not isImpDevice.
                sound.playId = if (sound.loaded) it.play(sound.soundId, controller.soundPercent, controller.soundPercent, if (highPriority) 1 else 0, if (looping && !AudioController.isImpDevice) -1 else 0, rate) else 0
                // activeSoundCount grows once for each looping start whose record is not marked
                // repeat.
                if (looping && !sound.repeat) controller.activeSoundCount++
            }
        }
    }
}
