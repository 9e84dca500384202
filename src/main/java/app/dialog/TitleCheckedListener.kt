/*
 * Keeps the title field in step with the checkbox: it is enabled while checked, and when unchecked
 * it is disabled and reset to defaultTitle, which discards any typed text.
 */
package app.dialog

import android.widget.CompoundButton

class TitleCheckedListener(
    private val dialog: CommunicationPresetDialog,
    private val defaultTitle: String
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        dialog.binding!!.titleInput.let { editText ->
            editText.setEnabled(isChecked)
            if (!isChecked) editText.setText(defaultTitle)
        }
    }
}
