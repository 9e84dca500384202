/*
 * Click handler whose branch is chosen by the action code at construction. One branch opens the
 * account form empty for a new server account, one validates and submits note text from
 * AddNoteDialog, and one asks through the Navigator for confirmation before stopping a guard tour.
 */
package app.accounts.handlers

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import com.norvivex.flex.features.guard_tour.ConfirmWelsaFenActionDialog
import app.connection2.AppProvider
import app.taskmanager.dialogs.AddNoteDialog
import app.welsafen.WelsaFenAction
import app.welsafen.WelsaFenFragment
import navigation.Navigator
import app.util.KeyboardUtils

/**
 * Dispatches a click by action code. 0 casts target to AccountsActivity, 1 to AddNoteDialog, and
 * any other code to WelsaFenFragment. A mismatched target throws ClassCastException on click.
 */
class MultiActionClickListener(private val target: Any,
                               private val action: Int)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                // AccountsActivity: start adding a new server account
                val that = target as AccountsActivity

                val viewModel = that.viewModel
                val type = Account.AccountType.SERVER
                // The view model gets the SERVER type before the blank form is shown; the Account
                // has empty strings, port 0, id 0 and no channels passwords, so every form field
                // starts empty.
                viewModel.setAccountType(type)
                that.showAccount(Account(name = "", userName = "", port = 0, server = "", password = "",
                        id = 0, type = type, channelsPasswords = emptyList()))
                that.viewModel.stepLiveData.postValue(AccountsSelectViewModel.Step.ADD)
            }
            1 -> {
                // AddNoteDialog: submit the entered text, or shake on blank input
                val that = target as AddNoteDialog

                val password = that.noteText?.text?.toString()
                // TextUtils.isEmpty returns true for null, so the !! after || runs only on a
                // non-null string. Only space characters are stripped for this check: "   " counts
                // as blank, while the submitted text keeps its spaces.
                if (TextUtils.isEmpty(password) || password!!.replace(" ", "").isEmpty()) {
                    // Blank input shakes the root layout when it has a context and resets the
                    // field, leaving the dialog open.
                    that.rootLayout?.context?.let {
                        that.rootLayout?.startAnimation(
                                AnimationUtils.loadAnimation(it, R.anim.shake_horizontal))
                    }
                    that.noteText?.setText("")
                    return
                }

                // The keyboard is hidden and the dialog dismissed right after the
                // PasswordSubmitAction is handed to featureLoader.
                that.featureLoader.whenEnabled(
                        AddNoteDialog.PasswordSubmitAction(that, password))
                that.activity?.let { KeyboardUtils.setKeyboardVisible(it, false) }
                that.dismiss()
            }
            else -> {
                // WelsaFenFragment: ask to confirm stopping the guard tour
                val that = target as WelsaFenFragment

                val welsaFen = that.welsaFen
                // Without a loaded guard tour the click does nothing; otherwise the dialog gets
                // STOP and the tour name or an empty string.
                if(welsaFen != null) {
                    val actionType = WelsaFenAction.STOP
                    val actionMsgDetails = welsaFen.name ?: ""
                    AppProvider.app!!.get(Navigator::class.java).showDialog(
                            ConfirmWelsaFenActionDialog::class.java, Bundle().apply {
                        putSerializable("guard_tours_action_type", actionType)
                        putString("guard_tours_action_message_details", actionMsgDetails)
                    })
                }
            }
        }
    }
}
