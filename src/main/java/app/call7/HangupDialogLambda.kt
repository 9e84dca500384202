/*
 * Does the same as HangUpLambda: it calls hangUp on the manager's call options.
 */
package app.call7

import app.bridevel.CallManager2

object HangupDialogLambda : (CallManager2) -> Unit {
    override fun invoke(manager: CallManager2) {
        manager.callOptions.hangUp()
    }
}
