/*
 * Forwards the given int to the view's showMessage and does nothing else.
 */
package history.ui

import app.history4.HistoryView

class ShowDeleteSnackbarReference(private val receiver: HistoryView) : (Int) -> Unit {
	override fun invoke(p1: Int) = receiver.showMessage(p1)
}
