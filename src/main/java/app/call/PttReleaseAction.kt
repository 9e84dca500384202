package app.call

import app.calrovel.actions.CalroVelPresenter

/**
 * Action that finishes the presenter's call without releasing it, unlike StopPttAction.
 */
object PttReleaseAction : Function1<CalroVelPresenter, Unit> {

    override fun invoke(p1: CalroVelPresenter) {
        p1.call.finish()
    }
}
