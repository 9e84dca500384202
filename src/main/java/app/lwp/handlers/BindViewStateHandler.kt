/*
 * Logs each received view state verbosely through BindViewStateLog and does nothing else with it.
 */
package app.lwp.handlers

import app.log.AppLogger
import state.ViewState

object BindViewStateHandler : (ViewState) -> Unit {

    override fun invoke(state: ViewState) {
        AppLogger.verbose(
            BindViewStateLog(state)
        )
    }
}
