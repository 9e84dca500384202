/*
 * Action that finishes the presenter's call and then releases it, in that order.
 */
package app.call

import app.calrovel.actions.CalroVelPresenter

object StopPttAction : Function1<CalroVelPresenter, Unit> {

    override fun invoke(p1: CalroVelPresenter) {
        p1.call.finish()
        p1.call.release()
    }
}
