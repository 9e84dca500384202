/*
 * Emits the already-on-call string resource id through the manager's alreadyOnCallMessages subject
 * to its subscribers.
 */
package app.call7

import app.bridevel.CallManager2
import com.norvivex.flex.ctech.R

object AlreadyOnCallToast : (CallManager2) -> Unit {
	override fun invoke(manager: CallManager2) {
		val subject = manager.callStateHolder.alreadyOnCallMessages
		subject.onNext(R.string.already_on_call)
	}
}
