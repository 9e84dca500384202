/*
 * Routes the dialog's OK button to CommunicationPresetDialog.confirm() and discards the Boolean it
 * returns.
 */
package app.dialog

import android.content.DialogInterface

class ConfirmClickListener(
    private val dialog: CommunicationPresetDialog
): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        this.dialog.confirm()
    }
}
