/*
 * Builds the repost log text only when invoked, appending the Location object directly rather than
 * going through LocationFormatter.
 */
package app.location

import android.location.Location
import unnamed.LogBuilder

class RepostLocationLog(private val location: Location) : () -> String {
    override fun invoke()  =
        LogBuilder.start("repostOldLocationIfNeeded: reposting location=")
            .append(location)
            .toString()
}
