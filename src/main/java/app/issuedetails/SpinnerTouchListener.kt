/*
 * On touch release, opens the options dialog instead of the spinner dropdown when the adapter
 * reports too little space down to the screen bottom.
 */
package app.issuedetails

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Opens the selection dialog on touch release when the spinner dropdown would not fit.
 */
class SpinnerTouchListener(
    val adapter: IssueDetailsSpinnerAdapter,
    val owner: IssueDetailsFragment,
    val spinner: AppCompatSpinner,
    val wrappedItems: List<LabeledSpinnerModel>,
    val title: String,
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var handled = false
        // Only ACTION_UP is checked and consumed; down and move events return false and keep the
        // spinner's default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!adapter.hasEnoughSpace(IssueDetailsFragment.distanceToScreenBottom(owner, spinner))) {
                IssueDetailsFragment.showOptionsDialog(wrappedItems, owner, title, adapter, spinner)
                handled = true
            }
        }
        return handled
    }
}
