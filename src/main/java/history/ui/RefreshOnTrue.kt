package history.ui

import app.history4.HistoryView

/**
 * Scrolls the view to the top on true and ignores false.
 */
class RefreshOnTrue(val view: HistoryView) : (Boolean) -> Unit {
	override fun invoke(b: Boolean) {
		if(b) {
			view.scrollToTop()
		}
	}
}
