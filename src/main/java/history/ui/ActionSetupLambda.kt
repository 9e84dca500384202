/*
 * Binds the presenter's list model to the history view as its adapter, starts a load, then builds
 * the selection action menu from the hosting activity.
 */
package history.ui

import app.feature.ServiceCallbacks
import app.feature.SelectionActionMode
import app.history4.HistoryView

class ActionSetupLambda(val view: HistoryView, val presenter: HistoryListPresenter) : () -> Unit {
	override fun invoke() {
		view.setAdapter(presenter.listModel)
		// Forced when an update is pending or the model is empty; loadItems also loads on an empty
		// model without being forced.
		presenter.loadItems(view, presenter.updateRequired || presenter.listModel.getAllEntryCount() == 0)
		
		view.getAppCompatActivity()?.let {
			presenter.actionMenu = if(it !is ServiceCallbacks) {
				throw IllegalStateException("Parent activity does not implement 'OnActionCallback'")
			} else if(!it.isReady()) {
				null
			} else {
				SelectionActionMode(it, ActivityActionCallbacks(it, presenter), HistoryCallbacks(presenter))
			}
		}
	}
}
