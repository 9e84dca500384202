/*
 * Builds, only when invoked, the log text for a GPS update skipped for insufficient accuracy, with
 * the location formatted by LocationFormatter.
 */
package app.location

import android.location.Location
import app.util.LocationFormatter
import unnamed.LogBuilder

class SkippedUpdateLog(private val location: Location)  : () -> String {
    override fun invoke()  =
        LogBuilder.start("onGpsLocationUpdate: skipping update, insufficient accuracy. location=")
            .append(LocationFormatter.format(location))
            .toString()
}
