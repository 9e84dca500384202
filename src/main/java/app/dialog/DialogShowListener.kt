/*
 * Once the dialog is shown, swaps the OK button's click listener for ActionClickListener with type
 * 0, so the dialog is dismissed only for accepted input.
 */
package app.dialog

import android.content.DialogInterface

class DialogShowListener(
    private val dialog: CommunicationPresetDialog
): DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener(
            ActionClickListener(this.dialog, 0)
        )
    }
}
