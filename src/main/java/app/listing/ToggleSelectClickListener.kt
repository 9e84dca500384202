package app.listing

import android.view.View
import app.items.ListItem
import app.items.SelectAllItem
import app.items.SelectionState
import app.log.AppLogger

/**
 * Class [ToggleSelectClickListener] updates a [SelectAllItem] when clicked.
 *
 * @param [owner] The containing [MultiSelectAdapter]
 * @param [model] The [SelectAllItem]
 * @constructor Returns a [View.OnClickListener] to handle clicks on the [SelectAllItem]
 */
internal class ToggleSelectClickListener(
    private val owner: MultiSelectAdapter,
    private val model: ListItem,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Throws ClassCastException unless the model is a SelectAllItem.
        val selectAllItem = model as SelectAllItem
        AppLogger.verbose(ToggleSelectionMessage(selectAllItem))
        // PARTIAL counts as selected, so a partial selection is cleared rather than completed.
        when (selectAllItem.state) {
            SelectionState.NONE -> {
                selectAllItem.state = SelectionState.ALL
                owner.setAllSelected(true)
            }
            else -> {
                selectAllItem.state = SelectionState.NONE
                owner.setAllSelected(false)
            }
        }
        // Full refresh after the bulk change; the listener then receives the recomputed selection
        // state.
        owner.notifyDataSetChanged()
        owner.onSelectionChanged(
            owner.hasSelectedItems(),
        )
    }
}
