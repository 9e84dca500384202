/*
 * Logs the onError2 marker, then passes the error to the status view to display.
 */
package app.lwp.handlers

import errors.ConnectionError
import app.log.AppLogger
import app.emergency.view.StatusView

class ErrorForwarder(
    private val presenter: StatusView
) : (ConnectionError) -> Unit {

    override fun invoke(error: ConnectionError) {
        AppLogger.verbose(BindViewOnError2Log)
        presenter.showError(error)
    }
}
