/*
 * Handles a click as a back or cancel action chosen by kind: going back in the accounts activity,
 * cancelling the broadcast call, or closing the custom field dialog and hiding the keyboard.
 */
package app.accounts.handlers

import android.view.View
import app.util.KeyboardUtils
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment
import com.norvivex.flex.features.emc.view.dialogs.EditCustomFieldDialog

// kind 0 = AccountsActivity, kind 1 = BroadcastCallFragment, other kinds = EditCustomFieldDialog
class ActionClickListener(val target: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as AccountsActivity).onBackPressed()
            1 -> (target as BroadcastCallFragment).cancelCall()
            else -> {
                val dialog = target as EditCustomFieldDialog
                // When getFeature returns null the dialog is not closed, but the keyboard is still
                // hidden.
                dialog.getFeature()?.closeDialog(EditCustomFieldDialog::class.java)
                dialog.activity?.let { KeyboardUtils.setKeyboardVisible(it, false) }
            }
        }
    }
}
