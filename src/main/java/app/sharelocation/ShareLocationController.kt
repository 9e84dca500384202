package app.sharelocation

/**
 * Shares the own location with the gateway. Its state (the latest location, the sending streams,
 * the interval and their lock) is the interactor's; ThrottleIntervalHandler (re)starts the sending.
 */
class ShareLocationController(private val locationState: ShareLocationInteractor) {

    /** Sends at most one position per [intervalMillis], replacing the streams of an earlier start. */
    fun startGpsSendingWithThrottle(intervalMillis: Long) = ThrottleIntervalHandler(this)(intervalMillis)

    companion object {
        @JvmStatic
        fun getLocationState(controller: ShareLocationController): ShareLocationInteractor = controller.locationState
    }
}
