/*
 * Forwards the given int, such as a string resource id, to showToast.
 */
package history.ui

import app.history4.HistoryView

class NotifyUserReference(private val receiver: HistoryView) : (Int) -> Unit {
	override fun invoke(p1: Int) = receiver.showToast(p1)
}
