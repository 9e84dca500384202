/*
 * Stateless supplier that always returns the fixed onGsmCall log label.
 */
package app.call7

object OnGsmCallLogLabel : () -> String {
	override fun invoke(): String = "onGsmCall"
}
