/*
 * Passes each view state straight to the status view for display.
 */
package app.lwp.handlers

import state.ViewState
import app.emergency.view.StatusView

class PresenterStateForwarder(
    private val presenter: StatusView
) : (ViewState) -> Unit {

    override fun invoke(state: ViewState) {
        presenter.showStatus(state)
    }
}
