/*
 * Builds, only when invoked, the log text recording whether the own location should be updated.
 */
package app.location

import unnamed.LogBuilder

class UpdateOwnLocationLog(private val shouldUpdateOwnLocation: Boolean) : () -> String {
    override fun invoke() =
        LogBuilder.start("updateInnerLocation: shouldUpdateOwnLocation=")
            .append(shouldUpdateOwnLocation)
            .toString()
}
