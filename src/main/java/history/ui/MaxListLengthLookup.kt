/*
 * Posts an adapter refresh to the UI thread, then returns the user's "max_list_len" config value.
 */
package history.ui

import app.core.UiThread2
import app.model.User2
import app.history4.HistoryView

class MaxListLengthLookup(val view: HistoryView) : (User2) -> Any? {
	override fun invoke(user: User2) = UiThread2.post(NotifyAdapterChanged(view)).run {
		user.getConfigValue("max_list_len")
	}
}
