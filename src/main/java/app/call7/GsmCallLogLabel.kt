/*
 * Stateless supplier that always returns the same fixed GSM call log label.
 */
package app.call7

object GsmCallLogLabel : () -> String {
	override fun invoke(): String = "IC GsmCall"
}
