/*
 * Converts any numeric time to a Long and passes it to the status view.
 */
package app.lwp.handlers

import app.emergency.view.StatusView

class TimerForwarder(
    private val presenter: StatusView
) : (Number) -> Unit {

    override fun invoke(time: Number) {
        presenter.onTimeUpdated(time.toLong())
    }
}
