package history.ui

import app.missedcalls.notifications.CallState

class JournalEntryRemover(val journalId: Int) : (CallState) -> Unit {
	override fun invoke(state: CallState) {
		// A null repository or listener turns both steps into no-ops.
		state.historyRepository?.listener?.remove(journalId)
		state.historyRepository?.deleteEntry(journalId)
	}
}
