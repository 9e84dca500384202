/*
 * Logs a failed version check, clears the loading flag and publishes error code 6 to the view
 * model.
 */
package app.startup2

import app.log.AppLogger

class ErrorStateHandler(private val viewModel: ConnectionViewModel) :
    (Throwable) -> Unit {
    private val errorCode: Int = 6

    override fun invoke(ex: Throwable) {
        AppLogger.error { "checkVersion failed: ${ex.message}" }
        viewModel.loading.value = false
        viewModel.errorCode.value = errorCode
    }
}
