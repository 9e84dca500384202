package app.issuedetails

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Click listener for when the user selects an item from the spinner dialog.
 */
class SpinnerItemClickListener(
    val adapter: IssueDetailsSpinnerAdapter,
    val spinner: AppCompatSpinner,
) : DialogInterface.OnClickListener {

    /**
     * Reads the dialog's checked list item instead of which, and assumes the dialog is an
     * AlertDialog; any other dialog type throws on the cast.
     */
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        adapter.setSelectedPosition(spinner, (di as AlertDialog).getListView().getCheckedItemPosition())
    }
}
