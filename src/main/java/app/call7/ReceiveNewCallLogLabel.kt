/*
 * Stateless supplier that always returns the fixed incoming new-call log label.
 */
package app.call7

object ReceiveNewCallLogLabel : () -> String {
	override fun invoke(): String = "IC ReceiveNewCall"
}
