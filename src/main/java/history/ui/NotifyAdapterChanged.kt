/*
 * Notifies the view's adapter of changed data and skips a null adapter.
 */
package history.ui

import app.history4.HistoryView

class NotifyAdapterChanged(val view: HistoryView) : () -> Unit {
	override fun invoke()
		= view.getAdapter()?.notifyDataSetChanged().run {}
}
