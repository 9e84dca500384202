/*
 * Builds the log message for a version lookup, reporting only the update flag and leaving out the
 * string.
 */
package app.startup2

class VersionLookupLog(private val versionInfo: Pair<Boolean, String?>) : () -> String {
    override fun invoke(): String =
        "checkVersionUpdate getLastVersion update=${versionInfo.first}"
}
