package license

class PlaybackStartFunction(private val checkInteractor: LicenseCheckInteractor) : Function1<Boolean, Unit> {
    override fun invoke(arg1: Boolean) {
        // Clears the pending error, blocking playback until setPendingAudio runs again.
        checkInteractor.activeSubject.onNext(true)
    }
}
