/*
 * Stateless supplier that always returns the fixed dialog-timer call-end log label.
 */
package app.call7

object SendCallEndLabel : () -> String {
	override fun invoke(): String = "startDialogTimer sendCallEnd"
}
