/*
 * Builds a log line with the version checker fragment's firstRun flag, read when the message is
 * produced rather than when it is constructed.
 */
package app.update

import com.norvivex.flex.features.versionchecker.VersionCheckerFragment
import unnamed.LogBuilder

class FirstCheckMessage(private val versionChecker: VersionCheckerFragment) : () -> Any? {
    override fun invoke() = LogBuilder.create("setupGetLastVersion firstCheck=").append(versionChecker.firstRun).toString()
}
