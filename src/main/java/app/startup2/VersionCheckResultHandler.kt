/*
 * Handles the last-version result: a true first value forces an update with the returned string,
 * and otherwise reports success for request code 6.
 */
package app.startup2

import app.log.AppLogger

class VersionCheckResultHandler (
    private val viewModel: MainViewModel,
    private val forceConnect: Boolean
) : (Pair<Boolean, String?>) -> Unit {

    private val requestCode: Int = 6

    override fun invoke(result: Pair<Boolean, String?>) {
        AppLogger.verbose(VersionLookupLog(result))
        if (result.first) {
            // A true flag paired with a null second value throws NullPointerException here.
            viewModel.forceUpdate(
                forceConnect,
                result.second!!
            )
        } else viewModel.onCheckVersionUpdateResultOk(
            requestCode
        )
    }
}
