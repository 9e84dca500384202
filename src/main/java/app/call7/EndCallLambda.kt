/*
 * Ends the call through the manager's call options with end(), not hangUp().
 */
package app.call7

import app.bridevel.CallManager2

object EndCallLambda : (CallManager2) -> Unit {
	override fun invoke(manager: CallManager2) {
		manager.callOptions.end()
	}
}
