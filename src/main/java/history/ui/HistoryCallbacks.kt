/*
 * Serves three callback interfaces from one untyped target, cast separately in each method: a
 * fragment for accept, a screen-name string for the Sentry scope, and the presenter for onCleared.
 * A target of any other type throws ClassCastException.
 */
package history.ui

import app.feature.SelectionActionMode
import app.noop.UserListFragment
import io.sentry.IScope
import mq.ScopeCallback
import io.reactivex.functions.Consumer

class HistoryCallbacks(val target: Any) : SelectionActionMode.OnClearListener, Consumer<Any>, ScopeCallback {
	override fun accept(o: Any) {
		(target as UserListFragment).actionCallbacks?.clearSelection()
	}
	
	override fun c(e: IScope) {
		e.setScreen(target as String)
	}
	
	override fun onCleared() {
		(target as HistoryListPresenter).run {
			selectedEntry?.let {
				it.isSelected = false
				listModel.refreshEntry(it)
			}
		}
	}
}
