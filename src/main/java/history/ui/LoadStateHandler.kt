/*
 * Applies each ResultState from a history load to the presenter's list model and the view. Success
 * and Error both stop the refresh indicator, but only Success clears updateRequired. Loading only
 * adds whatever partial data it carries and keeps refreshing.
 */
package history.ui

import app.log.AppLogger
import app.log.CrashLog
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState
import app.history4.HistoryView

class LoadStateHandler(
	val presenter: HistoryListPresenter,
	val view: HistoryView
) : (ResultState<List<HistoryEntry>>) -> Unit {
	override fun invoke(t: ResultState<List<HistoryEntry>>) {
		when(t) {
			is ResultState.Success -> {
				CrashLog.debug(
					"p",
					"loadItems.subscribe: ${t.javaClass.simpleName}: ${t.data.size}"
				)
				// Entries are added with the presenter's capacity as it stands when this state
				// arrives.
				presenter.listModel.addNewEntries(t.data, presenter.capacity)
				view.setRefreshing(false)
				presenter.updateRequired = false
			}
			is ResultState.Loading -> {
				CrashLog.debug(
					"p",
					"loadItems.subscribe: ${t.javaClass.simpleName}: ${t.data?.size}"
				)
				// A Loading state without data changes nothing in the model.
				t.data?.let {
					presenter.listModel.addNewEntries(it, presenter.capacity)
				}
			}
			is ResultState.Error -> {
				CrashLog.debug(
					"p",
					"loadItems.subscribe: ${t.javaClass.simpleName}: ${t.lastData?.size}, Ex: ${t.throwable.message}"
				)
				t.lastData?.let {
					presenter.listModel.addNewEntries(it, presenter.capacity)
				}
				view.showToast(R.string.t_history_unable_to_load)
				view.setRefreshing(false)
				// Set so that the next load requests all items and clears cached entries first.
				presenter.updateRequired = true
			}
			else -> {
				// Any other state stops refreshing and marks an update pending, like Error but
				// without a toast or data.
				view.setRefreshing(false)
				presenter.updateRequired = true
			}
		}
		
		// Filter mode 3 marks everything read after every state, including Loading.
		if (presenter.listModel.filter.filterMode == 3) {
			presenter.markAllAsRead()
		}
		// Emitted after every state, including Loading and Error.
		presenter.loadedSubject.onNext(true)
	}
}
