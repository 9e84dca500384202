/*
 * Keeps the adapter's selected flags in step with the spinner: getItem maps the adapter position,
 * and losing the selection clears every flag.
 */
package app.issuedetails

import android.view.View
import android.widget.AdapterView

class SpinnerSelectionListener(
    val adapter: IssueDetailsSpinnerAdapter,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        adapter.select(adapter.getItem(position))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        adapter.select(null)
    }
}
