/*
 * Asks the user to confirm a guard-tour action passed in the arguments under
 * "guard_tours_action_type". onViewCreated takes the title and message from that action's
 * resources, putting the optional details text into the message. The comment field is shown only
 * for SKIP. OK goes to ConfirmTourClickListener and Cancel to DismissClickListener. closeDialog
 * clears this dialog's subscriptions and asks the Navigator to go back to this dialog's class.
 */
package com.norvivex.flex.features.guard_tour

import android.os.Bundle
import android.view.View
import com.norvivex.flex.app.YesNoEditDialogFragment
import app.welsafen.ConfirmTourClickListener
import app.welsafen.DismissClickListener
import app.welsafen.WelsaFenAction
import navigation.Navigator
import app.connection2.AppProvider
import app.disposables.DisposableBag

class ConfirmWelsaFenActionDialog : YesNoEditDialogFragment() {

    internal val disposables = DisposableBag()

    private fun getActionType(): WelsaFenAction? {
        val type = arguments?.getSerializable("guard_tours_action_type")

        // A missing argument, or one that is not a WelsaFenAction, gives null here.
        return type as? WelsaFenAction
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = getActionType()

        // Without a valid action there is nothing to confirm, so the dialog closes before any view
        // is filled.
        if (type == null) {
            closeDialog()
            return
        }

        setTitle(resources.getString(type.titleRes))

        val messageDetails = arguments?.getString("guard_tours_action_message_details").orEmpty()

        setText(
            resources.getString(type.messageRes, messageDetails)
        )
        this.setCommentOptional(type == WelsaFenAction.SKIP)

        setYesButton(android.R.string.ok, ConfirmTourClickListener(this))
        setNoButton(android.R.string.cancel, DismissClickListener(this))
    }

    /** A skipped point may carry a comment, so only then is the comment field shown. */
    fun setCommentOptional(optional: Boolean) = setEditVisible(optional)

    fun closeDialog() {
        // Subscriptions are dropped before navigating, so none of them outlive the dialog.
        disposables.clear()

        AppProvider.getComponent(Navigator::class.java)
            ?.navigateBackTo(ConfirmWelsaFenActionDialog::class.java)
    }

    companion object {
        const val ZERO = 0
    }
}
