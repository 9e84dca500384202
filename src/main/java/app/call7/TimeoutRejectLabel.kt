/*
 * Stateless supplier that always returns the fixed timeout-to-reject log label.
 */
package app.call7

object TimeoutRejectLabel : () -> String {
	override fun invoke(): String = "OC onSet timeout to reject"
}
