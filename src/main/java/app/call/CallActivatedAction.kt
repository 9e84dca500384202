package app.call

import app.calrovel.actions.CalroVelPresenter

/**
 * Run when the FDX call becomes active: the call's microphone goes on.
 */
object CallActivatedAction : Function1<CalroVelPresenter, Unit> {

    override fun invoke(p1: CalroVelPresenter) {
        p1.call.setMicEnabled(true)
    }
}
