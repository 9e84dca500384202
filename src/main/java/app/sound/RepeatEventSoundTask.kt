/*
 * On each tick, replays every active sound that is unpaused, has a positive play id and is marked
 * to repeat, but only once at least one second has passed since the controller's last playback.
 */
package app.sound

import android.os.Build
import app.log.CrashLog

class RepeatEventSoundTask(val controller: AudioController) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        val now = System.currentTimeMillis()
        // Math.abs measures the gap in either direction, so with lastPlayTimeMs 5000 and now 5600
        // nothing replays.
        if (Math.abs(now - controller.lastPlayTimeMs) >= 1000) {
            controller.activeSounds.forEach { (resourceId, state) ->
                if (!state.paused && state.playId > 0 && state.repeat) {
                    CrashLog.debug(AudioController.Companion.TAG, "=>repeatEventSoundWorkaround Model=${Build.MODEL}")
                    controller.playSound(resourceId, state.force, state.repeat)
                }
            }
        }
    }
}
