/*
 * Sets activeSubject to true on a lost connection, which keeps pending audio from playing.
 */
package license

class PlaybackStartFunction(private val checkInteractor: LicenseCheckInteractor) : Function1<Any?, Any?> {
    override fun invoke(arg1: Any?) {
        checkInteractor.activeSubject.onNext(true)
    }
}
