/*
 * Starts playback of the interactor's buffered audio when the license-valid stream emits, ignoring
 * the emitted value.
 */
package license

class AudioRequestFunction(private val checkInteractor: LicenseCheckInteractor) : Function1<Boolean, Unit> {
    override fun invoke(arg1: Boolean) {
        val playbackData = AudioPlaybackData()
        playbackData.audio = checkInteractor.audioBuffer.getAudio()

        // The player gets a copy of the buffer, and PlaybackCompletionListener later sets
        // playingSubject back to false.
        checkInteractor.licenseApi.bindSettings(playbackData, PlaybackCompletionListener(checkInteractor))
        checkInteractor.playingSubject.onNext(true)
    }
}
