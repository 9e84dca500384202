package app.calldialog

import app.calrovel.actions.CalroVelPresenter
import app.model.User2
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelDialogOut

/**
 * Stores the contact's name as the user label and shows the outgoing call dialog.
 *
 * Captured variables: owner (CallPresenter), contact (User2)
 */
internal class ShowOutgoingDialogLambda(private val owner: CallPresenter,
                                        private val contact: User2) : (CalroVelPresenter) -> Unit {

    override fun invoke(presenter: CalroVelPresenter) {
        // A null name is stored as an empty label.
        owner.userLabel = contact.name ?: ""
        // Skipped when no navigator is attached, though the label is already updated.
        owner.navigator?.showDialog(CalroVelDialogOut::class.java)
    }
}
