/*
 * Builds a log line with the loading flag of the fragment's view model, read through the fragment
 * when the message is produced.
 */
package app.update

import com.norvivex.flex.features.versionchecker.VersionCheckerFragment
import unnamed.LogBuilder

class SetupGetLoadingMessage(private val versionChecker: VersionCheckerFragment) : () -> Any? {
    override fun invoke() = LogBuilder.create("setupGetLastVersion loading=").append(versionChecker.viewModel.loading).toString()
}
