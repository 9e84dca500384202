/*
 * Builds a cancelable confirmation dialog from string resources, with an OK button that runs
 * onConfirm through ConfirmClickListener and a Cancel button wired to CheckBoxClickListener.
 */
package app.beacon.ui

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import app.ui.widget.ColoredButtonsDialog

class ConfirmDialog(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        onConfirm: () -> Unit
) : ColoredButtonsDialog(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        setTitle(context.getString(title))
        setMessage(context.getString(message))
        // Cancelable, so the dialog can also be dismissed without pressing either button.
        setCancelable(true)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), ConfirmClickListener(onConfirm))
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), CheckBoxClickListener)
    }
}
