package app.dialog

import android.content.DialogInterface

/**
 * The negative button cancels the dialog, so its cancel listener runs as for Back.
 */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}
