/*
 * Click listener that dismisses the given dialog; AlertDialogBase uses it for Cancel.
 */
package app.ui.base

import android.view.View

class DismissClickListener(private val dialog: AlertDialogBase) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
