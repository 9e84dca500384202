/*
 * Records a user action in the call state's journal, pairing the currently selected contact with
 * the user carried by the outgoing call's event.
 */
package app.call7

import app.contacts.ContactStore
import app.missedcalls.notifications.ActionType
import app.missedcalls.notifications.CallState
import app.connection2.AppProvider

class CallAnswerLambda(
    private val callState: CallController.OutgoingCallState,
    private val pendingRequest: ActionType
) : (CallState) -> Unit {
    override fun invoke(state: CallState) {
        val journal = state.journalManager

        // AppProvider.app is asserted non-null, so invoking this before it is set throws.
        val service = AppProvider.app!!.get(ContactStore::class.java)
        val current = service.getSelected()
        val target = callState.event.user
        // If there is no selected contact, no target user or no journal, nothing is recorded.
        if (current != null && target != null && journal != null) {
            journal.registerUserAction(pendingRequest, current, target)
        }
    }
}
