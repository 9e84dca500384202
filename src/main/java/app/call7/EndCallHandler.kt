/*
 * Reloads unread journal entries, and does nothing when the journal manager is null.
 */
package app.call7

import app.missedcalls.notifications.CallState

object EndCallHandler : (CallState) -> Unit {
  override fun invoke(callState: CallState) {
    callState.journalManager?.loadNotReadEntries()
  }
}
