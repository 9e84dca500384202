/*
 * Keeps the dialog's OK button in step with the name field, enabling it only for text that is not
 * blank.
 */
package app.chat.chipinput

import android.text.Editable
import android.text.TextWatcher

internal class NonBlankTextWatcher(private val dialog: InsertChatNameDialog) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Null or whitespace-only text disables OK: "  " disables it, while " a" enables it.
        dialog.binding.buttonOk.isEnabled = s != null && !s.isBlank()
    }
}
