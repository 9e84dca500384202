/*
 * Asks the call state's journal to load its unread entries, and does nothing when there is no
 * journal.
 */
package app.call7

import app.missedcalls.notifications.CallState

object CallCancelLambda : (CallState) -> Unit {
    override fun invoke(state: CallState) {
        val journal = state.journalManager
        if (journal != null) {
            journal.loadNotReadEntries()
        }
    }
}
