/*
 * Forces a history reload on every call and ignores the value, including null.
 */
package history.ui

import app.history4.HistoryView

class ReloadOnChange(val presenter: HistoryListPresenter, val view: HistoryView) : (Int?) -> Unit {
	override fun invoke(p1: Int?) = presenter.loadItems(view, true)
}
