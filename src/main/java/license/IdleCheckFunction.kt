package license

class IdleCheckFunction(private val checkInteractor: LicenseCheckInteractor) : Function1<Boolean, Boolean> {
    // Passes only while a license error is pending and nothing is playing
    override fun invoke(arg1: Boolean): Boolean {
        // The argument is ignored. A null read from either subject throws.
        return !checkInteractor.activeSubject.d()!! && !checkInteractor.playingSubject.d()!!
    }
}
