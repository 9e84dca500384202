/*
 * Raises a stream's volume on each tick in proportion to how much of the controller's
 * start-to-deadline window has elapsed. The current volume is read each time, so a user's higher
 * setting is kept.
 */
package app.sound

import android.media.AudioManager
import android.os.SystemClock

internal class StreamVolumeRampTask(
    val controller: AudioController,
    val audioManager: AudioManager,
    val streamType: Int
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - controller.volumeStartMs
        val range = controller.volumeDeadlineMs - controller.volumeStartMs
        // A window shorter than 1 ms becomes 1, which avoids division by zero; e.g. elapsed 500 of
        // a 1000 ms window with max 15 gives target 7.
        val normalizedElapsed = if (range < 1) 1L else range
        val currentVolume = audioManager.getStreamVolume(streamType).toLong()
        // Raises the volume linearly towards the maximum over the ramp window, never lowering it
        val targetVolume =
            (elapsed * audioManager.getStreamMaxVolume(streamType) / normalizedElapsed)
        val newVolume = Math.max(currentVolume, targetVolume)
        controller.applyStreamVolume(streamType, newVolume.toInt(), 0)
    }
}
