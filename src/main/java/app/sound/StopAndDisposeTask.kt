/*
 * Disposes the broadcast timer when no recording, active sound or playback remains, then calls
 * stopIfIdle in every case.
 */
package app.sound

internal class StopAndDisposeTask(val controller: AudioController) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (!controller.isRecording() && controller.activeSoundCount == 0 && !controller.playbackActive) {
            controller.broadcastTimer?.dispose()
        }
        controller.stopIfIdle()
    }
}
