/*
 * Supplies fixed log text for a restore event when the logger calls it.
 */
package app.calls

internal object RestoreCallLog : () -> Any {
	override fun invoke(): Any {
		return "SS EventRestoreCall"
	}
}
