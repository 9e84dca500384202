/*
 * Converts the current user's seconds value, or 86340 as the fallback, to milliseconds; for
 * example, 86340 becomes 86340000.
 */
package history.ui

import app.contacts.self
import app.model.getSecondsOrDefault

class GetTimeReference(private val receiver: HistoryListPresenter) : () -> Long {
	override fun invoke() = getSecondsOrDefault(receiver.userManager.self, 86340) * 1000L
}
