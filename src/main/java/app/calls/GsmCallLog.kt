/*
 * Supplies fixed log text for a GSM call event when the logger calls it.
 */
package app.calls

internal object GsmCallLog : () -> Any {
	override fun invoke(): Any {
		return "OR EventGsmCall"
	}
}
