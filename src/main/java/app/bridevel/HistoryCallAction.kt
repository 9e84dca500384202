/*
 * Menu action for a call history entry: it starts a call to the user with the entry's
 * successful-call callback. historyEntry must be a CallbackHolder, or perform throws a
 * ClassCastException.
 */
package app.bridevel

import android.content.Context
import app.feature.ItemAction
import app.history.CallbackHolder
import app.model.User2

internal class HistoryCallAction(private val owner: CallManager2, private val user: User2,
                                 private val historyEntry: Any) : ItemAction {

    override fun perform(context: Context) {
        owner.callController.startCall(user, (historyEntry as CallbackHolder).onSuccessfulCallCallback)
    }
}
