/*
 * Calls retry on the given presenter's call object.
 */
package app.call

import app.calrovel.actions.CalroVelPresenter

object ResetSessionLambda : (CalroVelPresenter) -> Unit {
    override fun invoke(p: CalroVelPresenter) {
        p.call.retry()
    }
}
