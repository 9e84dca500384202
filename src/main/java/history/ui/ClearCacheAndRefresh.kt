/*
 * Runs when a history load subscribes: drops cached entries if a full update is pending, then
 * shows the refresh indicator.
 */
package history.ui

import app.history4.HistoryView

class ClearCacheAndRefresh(
	val presenter: HistoryListPresenter,
	val view: HistoryView
) : (org.reactivestreams.Subscription) -> Unit {
	override fun invoke(subscription: org.reactivestreams.Subscription) {
		if(presenter.updateRequired) {
			presenter.listModel.run {
				synchronized(allEntries) {
					allEntries.clear()
				}
			}
		}
		view.setRefreshing(true)
	}
}
