package license

class IdleCheckFunction(private val checkInteractor: LicenseCheckInteractor) : Function1<Any?, Any?> {
    // Passes only while a license error is pending and nothing is playing
    override fun invoke(arg1: Any?): Any? {
        // The argument is ignored. A null read from either subject throws.
        return !checkInteractor.activeSubject.d()!! && !checkInteractor.playingSubject.d()!!
    }
}
