/*
 * Dialog that asks for a chat name, pre-filled with a default. The OK button stays disabled while
 * the text is blank, the field gets focus and the keyboard shortly after showing, and the keyboard
 * is hidden when the dialog is dismissed.
 */
package app.chat.chipinput

import android.content.Context
import android.view.LayoutInflater
import com.norvivex.flex.features.chat.databinding.ViewContentInsertChatNameBinding
import app.ui.base.AlertDialogBase
import app.util.hideKeyboardForResult

class InsertChatNameDialog(
    context: Context,
    defaultName: String,
    val onConfirm: (String) -> Unit,
) : AlertDialogBase(context) {

    val binding2: ViewContentInsertChatNameBinding = ViewContentInsertChatNameBinding.inflate(LayoutInflater.from(context))

    init {
        // The watcher is attached before the default text is set, so setting that text already
        // runs it once.
        binding2.editText.addTextChangedListener(NonBlankTextWatcher(this))
        container?.addView(binding2.root)
        binding2.editText.setText(defaultName)
        // Sets the initial OK state from the default name directly; a blank default starts with OK
        // disabled.
        binding.buttonOk.isEnabled = defaultName.isNotBlank()
    }

    override fun dismiss() {
        // The keyboard is hidden before the parent dismisses the dialog.
        binding2.editText.hideKeyboardForResult()
        super.dismiss()
    }

    override fun show() {
        super.show()
        // Focus is requested 150 ms after showing rather than at once.
        binding2.editText.postDelayed(FocusEditTextRunnable(this), 150)
    }
}
