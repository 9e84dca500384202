/*
 * Marks playback as finished when the player reports the end, which lets IdleCheckFunction pass
 * again.
 */
package license

import app.audio.AudioFrame
import app.audio.AudioInput2

class PlaybackCompletionListener(private val checkInteractor: LicenseCheckInteractor) : AudioFrame {
    override fun onStart(input: AudioInput2) {}

    override fun onFinish(input: AudioInput2) {
        checkInteractor.playingSubject.onNext(false)
    }
}
