/*
 * Menu action that passes the held user to callController.acceptCall, and throws if the user is
 * null.
 */
package app.bridevel

import android.content.Context
import app.feature.ItemAction
import app.model.User2

internal class CallUserAction(private val owner: CallManager2, private val user: User2?) : ItemAction {
    override fun perform(context: Context) {
        owner.callController.acceptCall(user!!)
    }
}
