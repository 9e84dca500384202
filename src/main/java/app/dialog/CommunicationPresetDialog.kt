/*
 * Asks for the title of a communication preset, where a checkbox chooses between the default title
 * and a custom one typed into a text field. The constructor inflates the view binding that
 * TitleCheckedListener and confirm() later read, then wires up the checkbox, the OK and Cancel
 * buttons and a show listener. confirm() packs the checkbox state and the text into a Pair, checks
 * it with validator and hands it to onConfirm only when it passes.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import app.log.log
import app.ui.widget.ColoredButtonsDialog
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogCommunicationPresetChooseTitleBinding

class CommunicationPresetDialog(
    context: Context,
    defaultTitle: String,
    private val validator: (customTitle: Pair<Boolean, String>) -> Boolean,
    private val onConfirm: (customTitle: Pair<Boolean, String>) -> Unit
) : ColoredButtonsDialog(context) {

    /**
     * Set in init, and confirm() and TitleCheckedListener dereference it with !!, so it must stay
     * non-null while the dialog is in use.
     */
    var binding: DialogCommunicationPresetChooseTitleBinding? = null

    init {
        setTitle(R.string.communication_preset_choose_title_dialog_title)
        setMessage(context.getString(R.string.communication_preset_choose_title_dialog_message))
        setCancelable(true)

        binding = DialogCommunicationPresetChooseTitleBinding.inflate(layoutInflater)
        val binding = binding!!
        this.setView(binding.root)

        binding.titleInput.let { editText ->
            editText.setText(defaultTitle)
            // The field starts filled with defaultTitle and can be edited only while the checkbox
            // is checked.
            editText.setEnabled(binding.useCustomTitleCheckBox.isChecked)
        }
        binding.useCustomTitleCheckBox.setOnCheckedChangeListener(
            TitleCheckedListener(this, defaultTitle)
        )

        setButton(
            DialogInterface.BUTTON_POSITIVE,
            context.getString(android.R.string.ok),
            ConfirmClickListener(this)
        )

        setButton(
            DialogInterface.BUTTON_NEGATIVE,
            context.getString(android.R.string.cancel),
            CancelClickListener
        )

        setOnShowListener(DialogShowListener(this))
    }

    /**
     * Returns true only after onConfirm has run. ActionClickListener dismisses the dialog on true,
     * so false leaves it open with a toast.
     */
    fun confirm(): Boolean {
        val binding = binding!!
        val useCustomTitle = binding.useCustomTitleCheckBox.isChecked
        val title = binding.titleInput.text.toString()

        log { "onConfirm: useCustomTitle=$useCustomTitle, title=$title" }

        val useCustomTitleAndTitle = Pair(useCustomTitle, title)
        return when {
            // An unchecked box sends even a blank title to the validator. Checked with "  " gives
            // the error toast; checked with "Team" goes to the validator.
            !useCustomTitle || !title.isBlank() -> {
                if (validator(useCustomTitleAndTitle)) {
                    onConfirm(useCustomTitleAndTitle)
                    true
                } else {
                    showToast(context, R.string.existing_status_message_toast, 0)
                    false
                }
            }
            else -> {
                showToast(
                    context,
                    R.string.communication_preset_choose_title_dialog_custom_title_error,
                    0
                )
                false
            }
        }
    }

    companion object {
        const val STATE_UNSET = 0
    }
}
