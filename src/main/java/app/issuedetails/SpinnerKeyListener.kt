/*
 * Intercepts D-pad center on a spinner and, when the adapter says the space below is too small,
 * opens the options dialog instead.
 */
package app.issuedetails

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Opens the selection dialog on D-pad center when the spinner dropdown would not fit.
 */
class SpinnerKeyListener(
    val adapter: IssueDetailsSpinnerAdapter,
    val owner: IssueDetailsFragment,
    val spinner: AppCompatSpinner,
    val wrappedItems: List<LabeledSpinnerModel>,
    val title: String,
) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!adapter.hasEnoughSpace(IssueDetailsFragment.distanceToScreenBottom(owner, spinner))) {
                // Both down and up events are consumed so the spinner never opens its dropdown,
                // but the dialog opens only on up, once per press.
                if (event.action == KeyEvent.ACTION_UP) {
                    IssueDetailsFragment.showOptionsDialog(wrappedItems, owner, title, adapter, spinner)
                }
                handled = true
            }
        }
        return handled
    }
}
