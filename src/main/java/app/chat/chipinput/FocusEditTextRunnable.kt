/*
 * Focuses the dialog's name field and raises the keyboard; the dialog posts it with a delay after
 * showing.
 */
package app.chat.chipinput

import app.util.showKeyboard

internal class FocusEditTextRunnable(private val dialog: InsertChatNameDialog) : Runnable {
    override fun run() {
        dialog.binding2.editText.requestFocus()
        dialog.binding2.editText.showKeyboard()
    }
}
