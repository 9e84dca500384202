/*
 * Supplies fixed log text for a stop event; SessionEndHandler logs it.
 */
package app.calls

internal object StopLog : () -> Any {
	override fun invoke(): Any {
		return "SS EventStop"
	}
}
