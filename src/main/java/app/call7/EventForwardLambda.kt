/*
 * Forwards each call state change unchanged to the given CallView's onCallStateChanged.
 */
package app.call7

import app.call5.BrideVel
import app.callview.CallView

class EventForwardLambda(
	private val owner: CallView
) : (BrideVel.CallState) -> Unit {
	override fun invoke(state: BrideVel.CallState) {
		owner.onCallStateChanged(state)
	}
}
