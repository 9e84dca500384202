/*
 * Builds a log line that reports whether a GSM call is active, checked at invoke time.
 */
package app.call7

class SendDirectRequestLogLambda(
	private val outer: CallController
) : () -> String {
	override fun invoke(): String = "init SendDirectRequest gsm=" + outer.getAnalyticsService().isGsmCallActive()
}
