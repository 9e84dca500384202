/*
 * Parses text input as a new history capacity and forces a reload only when the value actually
 * changed.
 */
package history.ui

import app.history4.HistoryView

class CapacityInputHandler(val presenter: HistoryListPresenter, val view: HistoryView) : (String) -> Unit {
	override fun invoke(s: String) {
		try {
			val before = presenter.capacity
			presenter.capacity = Integer.valueOf(s)
			if(before != presenter.capacity) {
				presenter.updateRequired = true
				presenter.loadItems(view, true)
			}
		} catch(e: NumberFormatException) {
			e.printStackTrace()
		}
	}
}
