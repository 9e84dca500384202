/*
 * When the current update status carries data whose Boolean is true, calls the interactor's
 * download with the paired string; with no status, no data or a false flag, nothing happens.
 */
package app.update

import com.norvivex.flex.features.versionchecker.VersionCheckerFragment

class SpeakIfRequestedLambda(private val versionChecker: VersionCheckerFragment) : () -> Any? {

    override fun invoke() {
        versionChecker.viewModel.updateStatus.value?.data?.let { (speakRequested, errorMessage) ->
            if (speakRequested) versionChecker.viewModel.versionUpdateInteractor.download(errorMessage)
        }
    }

}
