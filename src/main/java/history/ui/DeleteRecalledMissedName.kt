/*
 * Returns the same constant name string on each call.
 */
package history.ui

object DeleteRecalledMissedName : () -> String {
	override fun invoke() = "deleteRecalledMissed"
}
