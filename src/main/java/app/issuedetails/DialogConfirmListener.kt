package app.issuedetails

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner

/** The options dialog's OK: the ticked entry becomes the spinner's selection (position 0 is the spinner's hint row). */
class DialogConfirmListener(
    private val adapter: IssueDetailsSpinnerAdapter,
    private val spinner: AppCompatSpinner,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val checked = (dialog as AlertDialog).listView.checkedItemPosition
        if (checked in adapter.items.indices) {
            spinner.setSelection(checked + 1)
        }
    }
}
