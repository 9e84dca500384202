package app.calldialog

import app.calrovel.actions.CalroVelPresenter
import app.util.AnchorUtil
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelDialogIn
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelDialogOut

/**
 * Hides the call dialog that matches the owner's current view mode, then resets the mode.
 *
 * Captured variables: owner (CallPresenter)
 */
internal class CallDialogNavigator(private val owner: CallPresenter) : (CalroVelPresenter) -> Unit {

    override fun invoke(presenter: CalroVelPresenter) {
        val mode = owner.viewMode
        // Mode 0 means no dialog mode is set, so nothing is hidden, but the reset below still
        // runs.
        if (mode != 0) {
            // Ordinal 0 hides the incoming dialog and 1 the outgoing one; any other ordinal hides
            // nothing.
            when (AnchorUtil.ordinalOf(mode)) {
                0 -> owner.navigator!!.hideDialog(CalroVelDialogIn::class.java)
                1 -> owner.navigator!!.hideDialog(CalroVelDialogOut::class.java)
            }
        }
        // Reset on every path.
        owner.viewMode = 0
    }
}
