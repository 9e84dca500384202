package app.calldialog

import app.calrovel.actions.CalroVelPresenter

/**
 * Fires the accept event on the presenter's call.
 */
internal object AcceptEventLambda : (CalroVelPresenter) -> Unit {

    /**
     * Only the presenter's call is touched; the owner stays unchanged.
     */
    override fun invoke(presenter: CalroVelPresenter) {
        presenter.call.stateListener.fireAcceptEvent(null)
    }
}
