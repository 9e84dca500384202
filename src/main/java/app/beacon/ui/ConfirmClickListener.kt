/*
 * Runs the given onConfirm action when the dialog button it is attached to is pressed.
 */
package app.beacon.ui

import android.content.DialogInterface

class ConfirmClickListener(
        private val onConfirm: () -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        onConfirm()
    }
}
