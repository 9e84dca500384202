/*
 * Runs as the feature callback from BrideVelPresenter.showOutgoingCall, storing the callee's name
 * on the presenter before opening the outgoing dialog.
 */
package app.calldialog2

import app.bridevel.CallManager2
import app.model.User2
import com.norvivex.flex.features.individual_call.view.BrideVelDialogOut

class OutgoingCallNameHandler(private val presenter: BrideVelPresenter,
                              private val user: User2) : (CallManager2) -> Unit {

    override fun invoke(manager2: CallManager2) {
        with(presenter) {
            // The name is set before the screen opens, so binding the dialog finds it.
            callerName = user.name ?: ""
            navigator?.openScreen(BrideVelDialogOut::class.java)
        }
    }
}
