/*
 * Builds the log text for the first GPS location update only when invoked, formatting the location
 * through LocationFormatter.
 */
package app.location

import android.location.Location
import app.util.LocationFormatter
import unnamed.LogBuilder

  class FirstUpdateLog(private val location: Location) : () -> String {
    override fun invoke() =
        LogBuilder.start("onGpsLocationUpdate: updating, first value. location=")
            .append(LocationFormatter.format(location))
            .toString()
}
