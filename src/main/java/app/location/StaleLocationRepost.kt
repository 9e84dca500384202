package app.location

import android.location.Location
import app.log.AppLogger

class StaleLocationRepost(private val locationConstants: LocationConstants) : (Long) -> Unit {
    override fun invoke(it: Long) {
        // Re-posts the last location with a fresh time only once it is older than the threshold
        val location = locationConstants.getLastLocation()
        if (location == null
            || System.currentTimeMillis() - location.time < locationConstants.time
        ) {
            return
        }
        // This mutates the shared lastLocation, so the next check waits a full threshold from now.
        location.time = System.currentTimeMillis()
        AppLogger.warning(RepostLocationLog(location))
        locationConstants.outputLocationSubject.onNext(location)
    }
}
