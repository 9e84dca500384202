package app.call

import app.calrovel.actions.CalroVelPresenter

/**
 * Action that calls reset on the presenter's call; CalroVelStateHandler runs it after setting the
 * audio flags.
 */
object ResetPttStateAction : Function1<CalroVelPresenter, Unit> {

    override fun invoke(p1: CalroVelPresenter) {
        p1.call.reset()
    }
}
