/*
 * Hangs up the current call through the manager's call options.
 */
package app.call7

import app.bridevel.CallManager2

object HangUpLambda : (CallManager2) -> Unit {
    override fun invoke(manager: CallManager2) {
        manager.callOptions.hangUp()
    }
}
