/*
 * Hides the presenter's progress wheel; it runs from doFinally after a long-press request.
 */
package app.callrequest

import functions.Action

internal class CallRequestHideProgressTask(private val presenter: CallRequestPresenter) : Action {
    override fun run() {
        presenter.view?.setWheelVisible(false)
    }
}
