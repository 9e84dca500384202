/*
 * Handles an error in the history load stream: shows a toast, stops refreshing and reports the
 * throwable. Unlike an Error state, it leaves updateRequired unchanged.
 */
package history.ui

import app.log.SilentCrashHandler
import com.norvivex.flex.ctech.R
import app.history4.HistoryView

class LoadErrorHandler(
	val view: HistoryView
) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) {
		view.apply {
			showToast(R.string.t_history_unable_to_load)
			setRefreshing(false)
		}
		SilentCrashHandler(throwable)
	}
}
