/*
 * Toggles one receiver's selection on click, reports whether anything is now selected, and
 * recomputes the select-all row's state. That row must sit at index 0 of the adapter's items,
 * because it is cast there without a check.
 */
package app.listing

import android.view.View
import app.items.ChannelItem
import app.items.ReceiverModel
import app.items.SelectAllItem
import app.items.SelectableItem
import app.items.SelectionState
import app.items.UserItem

/**
 * Class [SelectAllClickListener] updates a [SelectableItem] when clicked.
 *
 * @param [model] The selectable item
 * @constructor Returns a [View.OnClickListener] to handle clicks on the [SelectableItem]
 */
internal class SelectAllClickListener(
    private val model: ReceiverModel,
    private val owner: MultiSelectAdapter,
) : View.OnClickListener {

    override fun onClick(v: View) {
        model.isSelected = model.isSelected.not()
        owner.onSelectionChanged(
            owner.hasSelectedItems(),
        )
        val selectAllItem = owner.items[0] as SelectAllItem
        // Checks run in order: all selected gives ALL, some selected gives PARTIAL, and no channel
        // or user row selected gives NONE. For example, 1 of 3 selected gives PARTIAL.
        when {
            owner.areAllItemsSelected() -> selectAllItem.state = SelectionState.ALL
            owner.hasSelectedItems() -> selectAllItem.state = SelectionState.PARTIAL
            owner.items
                .filter { it is ChannelItem || it is UserItem }
                .none { (it as SelectableItem).isSelected } -> {
                selectAllItem.state = SelectionState.NONE
            }
        }
        // Redraws row 0 so the header shows its new state.
        owner.notifyItemChanged(0)
    }
}
