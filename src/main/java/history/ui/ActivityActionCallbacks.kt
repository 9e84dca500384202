/*
 * Forwards menu events from the selection action mode to the hosting activity and then clears the
 * presenter's selection. The update and state-change callbacks do nothing, and it always reports
 * ready.
 */
package history.ui

import androidx.appcompat.app.AppCompatActivity
import app.feature.Callback
import app.feature.MenuEntry
import app.feature.ServiceCallbacks
import app.ptt5.TextSource

class ActivityActionCallbacks(val activity: AppCompatActivity, val presenter: HistoryListPresenter) : ServiceCallbacks {
	
	
	override fun onEvent(entry: MenuEntry) {
		(activity as ServiceCallbacks).onEvent(entry)
		presenter.actionMenu?.clearSelection()
	}
	
	override fun onUpdate(callback: Callback?) {}
	
	override fun isReady() = true
	
	
	override fun onStateChanged(source: TextSource) {}
}
