package history.ui

import app.missedcalls.notifications.CallState

class JournalEntryRemover(val journalId: Int) : (CallState) -> Unit {
	override fun invoke(state: CallState) {
		// Without a journal manager both steps are no-ops.
		state.journalManager?.listener?.onDeleted(journalId)
		state.journalManager?.deleteEntry(journalId)
	}
}
