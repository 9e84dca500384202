/*
 * Builds, only when invoked, the log text for the own-location update decision, listing both
 * flags, the formatted location and their combined result.
 */
package app.location

import android.location.Location
import app.util.LocationFormatter
import unnamed.LogBuilder

class UpdateDecisionLog(val usingGpsPriorityAndHasBetterAccuracy: Boolean, val indoorPositionIsOld: Boolean, private val location: Location) : () -> String {
    /**
     * The reported result is the OR of both flags, so false and true logs result=true, and only
     * false and false logs false.
     */
    override fun invoke()  =
        LogBuilder.start("shouldUpdateOwnLocation: result=")
            .append(usingGpsPriorityAndHasBetterAccuracy || indoorPositionIsOld)
            .append(", usingGpsPriorityAndHasBetterAccuracy=")
            .append(usingGpsPriorityAndHasBetterAccuracy)
            .append(", indoorPositionIsOld=")
            .append(indoorPositionIsOld)
            .append(", location=")
            .append(LocationFormatter.format(location))
            .toString()
}
