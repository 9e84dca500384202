/*
 * Supplies the verbose log line for each own location the interactor receives, formatted through
 * LocationFormatter when invoked.
 */
package app.sharelocation

import android.location.Location
import app.util.LocationFormatter
import unnamed.LogBuilder

class OwnLocationLogMessage(private val location: Location) : () -> String {
    override fun invoke(): String {
        return LogBuilder.newBuilder("updateOwnLocation location=")
                .append(LocationFormatter.format(this.location)).toString()
    }
}
