/*
 * Supplies fixed log text for ringing that is cancelled by timeout.
 */
package app.calls

internal object RingingTimeoutLog : () -> Any {
	override fun invoke(): Any {
		return "OR EventRinging canceled by timeout"
	}
}
