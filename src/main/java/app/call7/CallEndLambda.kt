/*
 * Hangs up the call through the manager's call options when invoked.
 */
package app.call7

import app.bridevel.CallManager2

object CallEndLambda : (CallManager2) -> Unit {
    override fun invoke(manager: CallManager2) {
        manager.callOptions.hangUp()
    }
}
