/*
 * One click listener class for two dialogs, chosen by kind: 0 confirms an InsertChatNameDialog,
 * and any other kind closes an EmergencyDialog and cancels its timer.
 */
package app.ui.base

import android.view.View
import app.chat.chipinput.InsertChatNameDialog
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog

class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as InsertChatNameDialog).run {
                // Blank or missing text gives null, so onConfirm is skipped and the dialog stays
                // open; for example "  " keeps it open, while "Team" confirms and dismisses.
                val result = binding2.editText.text?.toString()?.takeIf { it.isNotBlank() }?.also { onConfirm(it) }
                if (result != null) dismiss()
            }
            else -> (target as EmergencyDialog).run {
                navigator.closeDialog(EmergencyDialog::class.java)
                callback?.cancelTimer()
            }
        }
    }
}
