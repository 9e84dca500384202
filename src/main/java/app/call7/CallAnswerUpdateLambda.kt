/*
 * Records the action in the call state's journal for the selected contact and the remote user
 * fixed at construction, instead of reading the user from an outgoing call event.
 */
package app.call7

import app.contacts.ContactStore
import app.missedcalls.notifications.ActionType
import app.missedcalls.notifications.CallState
import app.model.User2
import app.connection2.AppProvider

class CallAnswerUpdateLambda(
    private val remoteId: User2?,
    private val request: ActionType
) : (CallState) -> Unit {
    override fun invoke(state: CallState) {
        val journal = state.journalManager

        val service = AppProvider.app!!.get(ContactStore::class.java)
        val current = service.getSelected()
        // Nothing is recorded if any of the three is null.
        if (current != null && remoteId != null && journal != null) {
            journal.registerUserAction(request, current, remoteId)
        }
    }
}
