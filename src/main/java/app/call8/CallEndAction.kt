/*
 * Makes a call state reload its not-read journal entries.
 */
package app.call8

import app.missedcalls.notifications.CallState

object CallEndAction : (CallState) -> Unit {
    override fun invoke(state: CallState) {
        state.journalManager?.loadNotReadEntries()
    }
}
