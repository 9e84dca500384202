/*
 * On a request timeout, logs, sends the timeout string id to timeoutMessages subscribers, and then
 * rejects the call through the call state holder.
 */
package app.call7

import app.bridevel.CallManager2
import app.log.AppLogger
import com.norvivex.flex.ctech.R

class TimeoutRejectLambda(
	private val presenter: CallManager2
) : () -> Unit {
	override fun invoke() {
		AppLogger.verbose(TimeoutRejectLabel)
		var subject = presenter.callStateHolder.timeoutMessages
		subject.onNext(R.string.individual_call_request_timeout)
		presenter.callStateHolder.reject()
	}
}
