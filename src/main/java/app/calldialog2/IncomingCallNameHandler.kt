/*
 * Runs as the feature callback from BrideVelPresenter.showIncomingCall, storing the caller's name
 * on the presenter before opening the incoming dialog.
 */
package app.calldialog2

import app.bridevel.CallManager2
import app.model.User2
import com.norvivex.flex.features.individual_call.view.BrideVelDialogIn

class IncomingCallNameHandler(private val presenter: BrideVelPresenter,
                              private val user: User2) : (CallManager2) -> Unit {

    override fun invoke(manager2: CallManager2) {
        with(presenter) {
            // A null name is stored as empty, so the dialog's label is blank.
            callerName = user.name ?: ""
            navigator?.openScreen(BrideVelDialogIn::class.java)
        }
    }
}
